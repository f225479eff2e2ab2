// Stand-in for ListViewAnimations' sticky-grid-headers decorator (com.nhaarman): it is in no
// published artifact (lib-core 3.1.0, which is on the class path, lacks it). Passes the root
// adapter's headers to a StickyGridHeadersGridView and gives the decorated adapters the grid.
package com.nhaarman.listviewanimations.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

public class StickyGridViewHeadersAdapterDecorator extends BaseAdapterDecorator implements StickyGridHeadersSimpleAdapter {

	public StickyGridViewHeadersAdapterDecorator(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	public void setStickyGridHeaders(StickyGridHeadersGridView gridView) {
		setAbsListView(gridView);
	}

	public long getHeaderId(int position) {
		return ((StickyGridHeadersSimpleAdapter) getRootAdapter()).getHeaderId(position);
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		return ((StickyGridHeadersSimpleAdapter) getRootAdapter()).getHeaderView(position, convertView, parent);
	}
}

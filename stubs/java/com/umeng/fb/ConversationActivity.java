// Stand-in for Umeng feedback (com.umeng.fb): a discontinued vendor SDK served by no registry. The
// feedback screen: the replies sent from it, a text box and a send button, built in code; sending
// hands the text to FeedbackAgent, which keeps it in memory.
package com.umeng.fb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FeedbackAgent agent = new FeedbackAgent(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final TextView replies = new TextView(this);
		final EditText input = new EditText(this);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					agent.sendReply(text);
					replies.append(text + "\n");
					input.setText("");
				}
			}
		});
		root.addView(replies, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		root.addView(input);
		root.addView(send);
		setContentView(root);
	}
}

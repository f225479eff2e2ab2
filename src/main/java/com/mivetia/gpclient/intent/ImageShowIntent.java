/*
 * Holds the parameters for an image viewer: a list of image strings and a position in that list;
 * nothing here checks that the position lies within the list.
 */
package com.mivetia.gpclient.intent;

import java.util.ArrayList;

public class ImageShowIntent {
	
	private  int image_position;
	
	private ArrayList<String> image_list;

	public ImageShowIntent() {
		super();
	}

	public ImageShowIntent(int image_position, ArrayList<String> image_list) {
		super();
		this.image_position = image_position;
		// The list is kept by reference, so later changes made by the caller show through here.
		this.image_list = image_list;
	}

	public int getImage_position() {
		return image_position;
	}

	public void setImage_position(int image_position) {
		this.image_position = image_position;
	}

	public ArrayList<String> getImage_list() {
		return image_list;
	}

	public void setImage_list(ArrayList<String> image_list) {
		this.image_list = image_list;
	}

	@Override
	public String toString() {
		return "ImageShowIntent [image_position=" + image_position
				+ ", image_list=" + image_list + "]";
	}
	
	
}

/*
 * Serializable wrapper around an ArrayList of images; the list starts empty, never null.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadImageDataList implements Serializable {

	public ArrayList<UploadImageData> list = new ArrayList<UploadImageData>();
	
}

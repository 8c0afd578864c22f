/*
 * Bundles an order hint pack and the bubble hint counts for the home page.
 */
package com.fg114.main.service.dto;

public class MainPageOtherInfoPackDTO {

	public OrderHintPackData orderHintPackData;
	public BubbleHintData bubbleHintData;
}

/*
 * Bundles the main-page extras that are fetched periodically: channel bubble counts, one push
 * message, a launch-screen package and the delay before the next query. unitTest fills these with
 * sample data, and the data alternates on each call through the counter i.
 */
package com.fg114.main.service.ndto;

import com.fg114.main.service.dto.LaunchScreenData;
import com.fg114.main.service.dto.LaunchScreenPackData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainPageOtherInfoData {
	
	public ChannelBubbleData bubble; // 切频道，冒泡数据
	public ApnsData apns; // PUSH消息
	public int nextQueryInterval; // 下次查询的间隔时间（秒）
	public LaunchScreenPackData lsPackData;
	
	/**
	 * Counts unitTest calls. An even count gives positive bubbles and a type-1 push, and an odd
	 * count gives negative bubbles and a type-2 push with JSON-style content.
	 */
	int i = 0;
	
	public void unitTest() {
		bubble = new ChannelBubbleData();
		// (-1)^i flips the sign on each call: 3, -3, 3, and so on.
		bubble.articleNum = (int)(3 * Math.pow(-1,i));
		bubble.chatNum = (int)(2 * Math.pow(-1,i));
		bubble.ucNum = (int)(5 * Math.pow(-1,i));
		
		apns = new ApnsData();
		apns.t = (i % 2) + 1;
		apns.m = apns.t == 1 ? "普通消息" : String.format("{p:\"%s\",n:\"小秘昵称%d\",m:\"消息文本%d\"}", "http://f3.images.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0", i,i);
		apns.u = UUID.randomUUID().toString();
		apns.a = apns.t == 1 ? "xms://innerwap/showtopbar%3bhidebottombar%3bplusparams/http%3a%2f%2fm.dining.example%2fRebateRes%2f%3fisforapp%3d1" : "xms://openchat/restId%3aK19D03T23720";
		
		
		lsPackData = new LaunchScreenPackData();
		lsPackData.packId = "1121";
		List<LaunchScreenData> list = new ArrayList<LaunchScreenData>();
		for (int j = 0; j < 4; j++) {
			LaunchScreenData data = new LaunchScreenData();
			data.uuid = "2"+j;
			data.resetToNotShowTag = false;
			data.showSecs = j+20;
			// delay is (1-j) days in milliseconds, which stays within int range for j from 0 to 3.
			// With begin and end one day on either side of time, the windows are: j=0 from now-2d
			// to now, j=1 from now-1d to now+1d, j=2 from now to now+2d, and j=3 from now+1d to
			// now+3d.
			long delay = (1-j)*1000*60*60*24;
			long time = System.currentTimeMillis() - delay;
			data.beginTime = time - 24*60*60*1000;
			data.endTime = time + 24*60*60*1000;
			if (j == 0) {
				data.picUrl = "http://upload2.images.example/pic/J21L19Q52431/763cf6b5-fbfc-4f40-a25b-fe9233de1c2b.jpg";
			} else if (j == 1) {
				data.picUrl = "http://upload1.images.example/pic/J21L19Q52431/df803477-a703-414c-8eb7-b3fb6b363371.jpg";
			} else if (j == 2) {
				data.picUrl = "http://upload2.images.example/Img/A/200000/0/8adc8c3a-182e-4e8a-b23d-6b5a643dd386.png";
			} else {
				data.picUrl = "http://upload4.images.example/Img/A/200000/0/5d31e012-c6ac-4136-9609-70c28cb1ccaf.jpg";
			}
			data.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
			list.add(data);
		}
		lsPackData.list = list;
		
		nextQueryInterval = 120;
		
		i++;
	}

}

/*
 * Holds the data for a user-center screen: four lists of button entries grouped by kind, plus one
 * advert button, a channel bubble of counters, a VIP card entry and a recommended advert list.
 * Every field is public and created eagerly, so a new instance never has a null list or null
 * sub-object, and callers can add to the lists right away. unitTest fills the same instance with
 * fixed entries. It appends to the four button lists, replaces advBtnData, vipCardData and
 * recomAdvList with new objects, and writes into the existing bubble. Calling it twice therefore
 * doubles the button lists, while the replaced fields end up as they were after one call.
 */
package com.fg114.main.service.ndto;

import com.fg114.main.service.dto.UcVipCardData;

import java.util.ArrayList;
import java.util.List;

public class UserCenterData {
	/**
	 * Public and mutable: any holder of this object can change the list it reads.
	 */
	public List<UcBtnData> orderBtnList = new ArrayList<UcBtnData>();
	public List<UcBtnData> funcBtnList = new ArrayList<UcBtnData>();
	public List<UcBtnData> pointBtnList = new ArrayList<UcBtnData>();
	public List<UcBtnData> otherBtnList = new ArrayList<UcBtnData>();
	/**
	 * unitTest swaps in a new object instead of editing this one, so a reference taken before the
	 * call still points at the old, untouched instance.
	 */
	public UcAdvBtnData advBtnData = new UcAdvBtnData();
	/**
	 * Unlike advBtnData, this object is kept and written in place by unitTest, so earlier
	 * references see the new counts.
	 */
	public ChannelBubbleData bubble = new ChannelBubbleData();
	public UcVipCardData vipCardData = new UcVipCardData();
	public UcRecomAdvListDTO recomAdvList = new UcRecomAdvListDTO();

	/**
	 * Builds each entry fully before adding it, in the order the entries are shown. Nothing is
	 * cleared first, so every call adds another full set of button entries.
	 */
	public void unitTest() {
		// One variable is reused for all button entries. Each block must create a new UcBtnData
		// before setting fields. Otherwise the list would hold the same object several times, and
		// each block would overwrite the entries added before it.
		UcBtnData data = null;
		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon_1.png";
		data.name = "进行中";
		// Only the first two order entries set bubbleNum; the others leave it at the type's
		// default.
		data.bubbleNum = 6;
		data.actionXmsUrl = "xms://wa/orderList/%7b%22typeId%22%3a%22process%22%7d";
		orderBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon_1.png";
		data.name = "待支付";
		data.bubbleNum = 88;
		data.actionXmsUrl = "xms://wa/orderList/%7b%22typeId%22%3a%22pay%22%7d";
		orderBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon_1.png";
		data.name = "待点评";
		data.actionXmsUrl = "xms://wa/orderList/%7b%22typeId%22%3a%22review%22%7d";
		orderBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon_1.png";
		data.name = "全部订单";
		// The only order entry whose orderList route has no encoded parameter block.
		data.actionXmsUrl = "xms://wa/orderList";
		orderBtnList.add(data);

		// Function entries show text through hint. Only this one also sets hintColor, and only the
		// first two set needLoginTag.
		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_ficon.png";
		data.name = "我的积分";
		data.hint = "1234";
		data.hintColor = "#ff0000";
		data.needLoginTag = true;
		data.actionXmsUrl = "xms://wa/userPointChangeList";
		funcBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_ficon.png";
		data.name = "我的优惠";
		data.hint = "22";
		data.needLoginTag = true;
		data.actionXmsUrl = "xms://wa/userCouponList";
		funcBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_ficon.png";
		data.name = "我的消息";
		data.hint = "0";
		// hint and bubbleNum are separate fields, so this entry carries both the text "0" and the
		// count 123.
		data.bubbleNum = 123;
		data.actionXmsUrl = "xms://wa/userNotifyMsgList";
		funcBtnList.add(data);

		// The first three point entries use innerwap routes whose tail is a percent-encoded web
		// address. All three require login.
		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "兑换礼品";
		data.needLoginTag = true;
		data.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/http%3a%2f%2f3g.163.com%2f";
		pointBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "积分抽奖";
		data.needLoginTag = true;
		data.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
		pointBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "押话题";
		data.needLoginTag = true;
		data.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fh5.ele.me%2fmsite%2f";
		pointBtnList.add(data);

		// The last point entry uses a wa route and leaves needLoginTag unset.
		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "积分规则";
		data.actionXmsUrl = "xms://wa/userPointGrade";
		pointBtnList.add(data);

		// The first two entries share the favOrHisList route and differ only in their encoded
		// parameter.
		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "我的收藏";
		data.actionXmsUrl = "xms://wa/favOrHisList/%7btypeTag%3a%271%27%7d";
		otherBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "浏览历史";
		data.actionXmsUrl = "xms://wa/favOrHisList/%7btypeTag%3a%272%27%7d";
		otherBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "我的推荐";
		data.actionXmsUrl = "xms://wa/userRecomList";
		otherBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "我的点评";
		data.actionXmsUrl = "xms://wa/userReviewList";
		otherBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "我的相册";
		data.actionXmsUrl = "xms://wa/userGalleryList";
		otherBtnList.add(data);

		data = new UcBtnData();
		data.iconUrl = "http://static.example/b/chat/img/test_uc_icon.png";
		data.name = "添加餐厅";
		data.actionXmsUrl = "xms://wa/reportRestInfoFormInfo/%7b%22typeId%22%3a2%7d";
		otherBtnList.add(data);

		// A local object is built and then assigned. The field changes only once every value is
		// set.
		UcAdvBtnData advData = new UcAdvBtnData();
		advData.uuid = "111";
		advData.picUrl = "http://upload.example/Img/A/200000/0/fa203539-b7a6-4b8c-848e-81895e29106d.jpg";
		advData.needLoginTag = true;
		advData.actionTypeTag = 1;
		// Unlike the button entries, this action is a plain https address rather than an xms
		// route, and it is paired with actionTypeTag 1.
		advData.actionXmsUrl = "https://itunes.apple.com/cn/app/example-app/id000000000?mt=8&uo=4";
		advBtnData = advData;

		UcVipCardData dto = new UcVipCardData();
		dto.needLoginTag = false;
		dto.actionXmsUrl = "xms://wa/userPointGrade";
		dto.iconUrl = "http://static.example/b/mha/img/app/uc/vip_card_plus_3x.png";
		dto.showBtnTag = true;
		// Replaces the default instance, as advBtnData did above.
		vipCardData = dto;
		
		// A new DTO is created on each call, so repeated calls start this list from nothing
		// instead of piling up entries as the button lists do.
		recomAdvList = new UcRecomAdvListDTO();
		recomAdvList.recomTitle="本月优惠餐厅";
		//图文
		UcRecomAdvListData dt1 = new UcRecomAdvListData();
		dt1.picUrl="http://files.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
		dt1.actionXmsUrl="xms://wa/restInfo/%7b%22restId%22%3a%22AESH10001809%22%7d";
		dt1.title="小南国 正大店";
		recomAdvList.list.add(dt1);
		
		UcRecomAdvListData dt2 = new UcRecomAdvListData();
		dt2.picUrl="http://files.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
		dt2.actionXmsUrl="xms://wa/restInfo/%7b%22restId%22%3a%22AESH10001809%22%7d";
		// This title is the same text repeated three times. It is the only long title in the list.
		dt2.title="小南国 正大店小南国 正大店小南国 正大店";
		recomAdvList.list.add(dt2);
		
		dt1 = new UcRecomAdvListData();
		dt1.picUrl="http://files.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
		dt1.actionXmsUrl="xms://wa/restInfo/%7b%22restId%22%3a%22AESH10001809%22%7d";
		dt1.title="小南国 正大店";
		recomAdvList.list.add(dt1);
		
		dt1 = new UcRecomAdvListData();
		dt1.picUrl="http://files.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
		dt1.actionXmsUrl="xms://wa/restInfo/%7b%22restId%22%3a%22AESH10001809%22%7d";
		dt1.title="小南国 正大店";
		recomAdvList.list.add(dt1);
		
		dt1 = new UcRecomAdvListData();
		dt1.picUrl="http://files.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
		dt1.actionXmsUrl="xms://wa/restInfo/%7b%22restId%22%3a%22AESH10001809%22%7d";
		dt1.title="小南国 正大店";
		recomAdvList.list.add(dt1);
		
		dt1 = new UcRecomAdvListData();
		dt1.picUrl="http://files.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
		dt1.actionXmsUrl="xms://wa/restInfo/%7b%22restId%22%3a%22AESH10001809%22%7d";
		dt1.title="小南国 正大店";
		recomAdvList.list.add(dt1);
		
		dt1 = new UcRecomAdvListData();
		dt1.picUrl="http://files.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
		dt1.actionXmsUrl="xms://wa/restInfo/%7b%22restId%22%3a%22AESH10001809%22%7d";
		dt1.title="小南国 正大店";
		recomAdvList.list.add(dt1);

		
		
		// Sets the counters on the existing bubble object; it is not replaced.
		bubble.articleNum = 1;
		bubble.chatNum = 1;
		bubble.ucNum = 0;
	}
}

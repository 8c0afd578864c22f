/*
 * Holds the data for a food home page as public fields: several lists of adverts, buttons,
 * headlines, button groups and results, plus one HTML string meant to be embedded in the page.
 * Every list starts as an empty ArrayList and embedHtml as an empty string, so a freshly built
 * instance has no null field until a caller assigns one. unitTest is the only method. It fills
 * advList, navBtnList and embedHtml with fixed literal values and leaves the other four lists
 * alone. One random draw at its start decides whether navBtnList and the discount part of the HTML
 * get their longer or shorter form, so the two always agree within a call.
 */
package com.fg114.main.service.ndto;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食首页数据
 * 
 */
public class MainPageInfoData2 {
	
	/**
	 * 轮播广告列表
	 */
	public List<MpAdvData> advList = new ArrayList<MpAdvData>();
	
	
	/**
	 * 功能列表
	 */
	public List<MpFuncBtnData> navBtnList = new ArrayList<MpFuncBtnData>();
	
	
	
	/**
	 * 内嵌html内容（所有普通内容）
	 */
	public String embedHtml = "";
	
	/**
	 * 热点新闻列表
	 */
	public List<MpHeadLineData> headLineList = new ArrayList<MpHeadLineData>();
	
	
	/**
	 * 搜索按钮列表
	 */
	public List<MpFuncBtnListDTO> searchBtnGroupList = new ArrayList<MpFuncBtnListDTO>();
	
	/**
	 * 图标列表
	 */
	public List<MpFuncBtnData> funcBtnList = new ArrayList<MpFuncBtnData>();
	
	/**
	 * No values are given for this list, and unitTest does not touch it. Unless a caller fills it,
	 * it stays the empty list built here; the same holds for headLineList, searchBtnGroupList and
	 * funcBtnList.
	 */
	public List<RltData> restList = new ArrayList<RltData>();
	
	
	
	/**
	 * Fills this instance in place and returns nothing, so results are read back from the public
	 * fields afterward. Repeated calls do not give the same state. advList is only appended to, so
	 * each call adds four more adverts: two calls give eight, with uuids 111 to 444 repeated.
	 * navBtnList and embedHtml are replaced outright and reflect only the latest call.
	 */
	public void unitTest(){
		
		// Math.random returns a double in [0, 1), so scaling by 10 gives a value in [0, 10); for
		// example 0.742 becomes 7.42.
		double random = Math.random()*10;
		// The cast truncates toward zero and leaves an integer from 0 to 9, so 7.42 becomes 7.
		// Only its parity is used later. rand % 2 == 1 holds for 1, 3, 5, 7 and 9, five of the ten
		// values, so each branch is taken about half the time. Because rand is never negative, the
		// remainder is never -1, and the test never misses an odd value.
		int rand = (int)random;
		
		//广告位数据
		
		MpAdvData adv = null;
		// One local reference is reused for all four adverts, but a new MpAdvData is created
		// before any fields are set. That is what keeps the list entries distinct: setting fields
		// on the previous object would change the entry already added.
		adv  = new MpAdvData();
		// The uuids 111, 222, 333 and 444 tell the four entries apart within one call. They are
		// literals, so a second call adds the same four ids again.
		adv.uuid			= "111";
		// actionXmsUrl is stored exactly as written, in percent-encoded form, and nothing in this
		// class decodes it. All four adverts share this same target and differ only in uuid and
		// picture.
		adv.actionXmsUrl	= "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
		// picUrl is the image for this entry; each of the four entries uses a different picture,
		// and png and jpg files are mixed.
		adv.picUrl			= "http://upload2.images.example/Img/A/200000/0/8adc8c3a-182e-4e8a-b23d-6b5a643dd386.png";
		// advList is appended to, not reset, so entries already in the list stay ahead of these
		// four.
		advList.add(adv);
		
		adv  = new MpAdvData();
		adv.uuid			= "222";
		adv.actionXmsUrl	= "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
		adv.picUrl			= "http://upload4.images.example/Img/A/200000/0/5d31e012-c6ac-4136-9609-70c28cb1ccaf.jpg";
		advList.add(adv);
		
		adv  = new MpAdvData();
		adv.uuid			= "333";
		adv.actionXmsUrl	= "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
		adv.picUrl			= "http://upload2.images.example/pic/J21L19Q52431/763cf6b5-fbfc-4f40-a25b-fe9233de1c2b.jpg";
		advList.add(adv);
		
		// This is the last advert. After it, advList has grown by exactly four entries in the
		// order 111, 222, 333, 444, which is the order anyone iterating the list sees.
		adv  = new MpAdvData();
		adv.uuid			= "444";
		adv.actionXmsUrl	= "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
		adv.picUrl			= "http://upload1.images.example/pic/J21L19Q52431/df803477-a703-414c-8eb7-b3fb6b363371.jpg";
		advList.add(adv);
		
		//导航按钮数据
		
		MpFuncBtnData navBtn = null;
		// Unlike advList, navBtnList is replaced with a new empty list before the branch. Earlier
		// buttons are dropped on every call, and the list ends up holding either the four buttons
		// below or nothing. Because the reference changes, anyone still holding the old list keeps
		// its old contents.
		navBtnList = new ArrayList<MpFuncBtnData>();
		// Odd draws build the four buttons; even draws (0, 2, 4, 6, 8) leave navBtnList empty. For
		// instance, rand 3 gives four buttons and rand 4 gives none. The discount section repeats
		// the same test, so an empty button list always goes with the one-item discount panel.
		if (rand % 2 == 1)
		{
			// Each button gets a fresh object before its fields are set, for the same reason as
			// the adverts.
			navBtn = new MpFuncBtnData();
			// All four buttons carry the same uuid, 111, so uuid cannot tell these entries apart.
			navBtn.uuid				= "111";
			navBtn.iconUrl			= "http://s1.static.example/b/mha/img/app/mp/sn_cantjd_3x.png";
			navBtn.name				= "餐厅预订";
			navBtn.actionTag		= 100;
			navBtn.actionUrl		= "xms://wa/restList";
			navBtnList.add(navBtn);
			
			navBtn = new MpFuncBtnData();
			navBtn.uuid				= "111";
			navBtn.iconUrl			= "http://s1.static.example/b/mha/img/app/mp/sn_dianhyd_3x.png";
			navBtn.name				= "电话预订";
			navBtn.actionTag		= 1;
			navBtn.actionUrl		= "55501234";
			navBtnList.add(navBtn);
			
			navBtn = new MpFuncBtnData();
			navBtn.uuid				= "111";
			navBtn.iconUrl			= "http://s1.static.example/b/mha/img/app/mp/sh_xiaomtj_3x.png";
			navBtn.name				= "小秘推荐";
			navBtn.actionTag		= 100;
			navBtn.actionUrl		= "xms://openchat/mainPage";
			navBtnList.add(navBtn);
			
			// The fourth button copies the name, tag and address of the third and differs only in
			// its icon, so name and actionUrl are not unique in this list either.
			navBtn = new MpFuncBtnData();
			navBtn.uuid				= "111";
			navBtn.iconUrl			= "http://s1.static.example/b/mha/img/app/mp/sh_zhuguang_3x.png";
			navBtn.name				= "小秘推荐";
			navBtn.actionTag		= 100;
			navBtn.actionUrl		= "xms://openchat/mainPage";
			navBtnList.add(navBtn);
		}
		
		// embedHtml is built piece by piece in one StringBuilder, in page order. The sections are:
		// a recommendation header and grid, a discount header and panel, a six-item function
		// panel, then a more-recommendations header and a two-column panel. Fragments are appended
		// with no separators, so the indentation spaces inside each literal end up in the string,
		// but no line breaks do.
		StringBuilder content = new StringBuilder();
		// Title bar for the first section: a left-line div followed by the title text. The
		// discount and more-recommendations headers reuse this pattern.
		content.append("<div class='eam-module-title-panel'>");
		content.append("    <div class='left-line'></div>");
		content.append("    <div class='title'>推荐</div>");
		content.append("</div>");
		// Opens the recommendation panel and its list panel. Both stay open until after the grid,
		// so any item block inserted in between must keep its own div and anchor tags balanced.
		content.append("<div class='s-eam-recom-panel eam-recom-panel'>");
		content.append("    <div class='s-eam-recom-list-panel eam-recom-list-panel'>");
		// An empty div with class blank sits before the first item panel.
		content.append("        <div class='blank'></div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>附近美食</div>");
		content.append("                <div class='label-hint'>周边精选</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>商务宴请</div>");
		content.append("                <div class='label-hint'>精英首选</div>");
		content.append("            </a>");
		content.append("        </div>");
		// The second item panel carries the other pair of labels. From here on, the first two
		// panels are repeated four more times, giving ten in all.
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>本帮江浙</div>");
		content.append("                <div class='label-hint'>精致家常</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>人民广场</div>");
		content.append("                <div class='label-hint'>地标美食</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>附近美食</div>");
		content.append("                <div class='label-hint'>周边精选</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>商务宴请</div>");
		content.append("                <div class='label-hint'>精英首选</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>本帮江浙</div>");
		content.append("                <div class='label-hint'>精致家常</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>人民广场</div>");
		content.append("                <div class='label-hint'>地标美食</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>附近美食</div>");
		content.append("                <div class='label-hint'>周边精选</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>商务宴请</div>");
		content.append("                <div class='label-hint'>精英首选</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>本帮江浙</div>");
		content.append("                <div class='label-hint'>精致家常</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>人民广场</div>");
		content.append("                <div class='label-hint'>地标美食</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>附近美食</div>");
		content.append("                <div class='label-hint'>周边精选</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>商务宴请</div>");
		content.append("                <div class='label-hint'>精英首选</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>本帮江浙</div>");
		content.append("                <div class='label-hint'>精致家常</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>人民广场</div>");
		content.append("                <div class='label-hint'>地标美食</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>附近美食</div>");
		content.append("                <div class='label-hint'>周边精选</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>商务宴请</div>");
		content.append("                <div class='label-hint'>精英首选</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>本帮江浙</div>");
		content.append("                <div class='label-hint'>精致家常</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>人民广场</div>");
		content.append("                <div class='label-hint'>地标美食</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>附近美食</div>");
		content.append("                <div class='label-hint'>周边精选</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>商务宴请</div>");
		content.append("                <div class='label-hint'>精英首选</div>");
		content.append("            </a>");
		content.append("        </div>");
		content.append("        <div class='s-eam-recom-list-item-panel eam-recom-list-item-panel'>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>本帮江浙</div>");
		content.append("                <div class='label-hint'>精致家常</div>");
		content.append("            </a>");
		content.append("            <a class='eam-recom-list-item chv' href='xms://wa/restList'>");
		content.append("                <div class='label-name'>人民广场</div>");
		content.append("                <div class='label-hint'>地标美食</div>");
		content.append("            </a>");
		content.append("        </div>");
		// These two closing tags end the list panel and the recommendation panel opened before the
		// grid.
		content.append("    </div>");
		content.append("</div>");
		// Discount header. Unlike the first header, it carries an extra anchor pointing at the
		// same list address.
		content.append("<div class='eam-module-title-panel'>");
		content.append("    <div class='left-line'></div>");
		content.append("    <div class='title'>优惠精选</div>");
		content.append("    <a class='more chv' href='xms://wa/restList'>更多</a>");
		content.append("</div>");
		//discount-start
		content.append("<div class='eam-discount-panel'>");
		//discount-one
		content.append("	   <a class='eam-discount-item'>");
		// The first discount item is written whatever rand is, so the discount panel is never
		// empty. It uses the single-picture layout. Percentage padding is measured against the
		// containing block's width, so padding-bottom 42% ties the box height to that width. In a
		// 320-pixel-wide container the box is about 134 pixels tall (320 × 0.42 = 134.4).
		content.append("		   <div class='title'>波龙江团翅肚羹特馈宴</div>");
		content.append("		   <div class='hint'>雍记大酒店精选菜品推荐餐</div>");
		content.append("		   <div class='eam-discount-single-pic-panel' style='padding-bottom: 42%;'>");
		content.append("			   <div class='eam-pic-content-c'>");
		// Every image in the discount and more-recommendations sections uses this same picture
		// address.
		content.append("				   <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'>");
		content.append("			   </div>");
		// Only this first item draws the play-icon div inside its single-picture panel; the third
		// item uses the same layout without it.
		content.append("			   <div class='eam-cico80 bgimg-eam eamico-big-play'></div>");
		content.append("		   </div>");
		content.append("	   </a>");
		//discount-two
		if (rand % 2 == 1){
		// Only odd draws reach here; they add a three-picture item and a second single-picture
		// item. Even draws skip straight to the closing tag below, leaving one item in the panel.
		// The if wraps whole anchor blocks, so the tags stay balanced on both paths.
		content.append("	   <a class='eam-discount-item'>");
		content.append("		   <div class='title'>波龙江团翅肚羹特馈宴</div>");
		content.append("		   <div class='hint'>雍记大酒店精选菜品推荐餐</div>");
		// Three pic-panel blocks follow, each holding the same image. Their inner wrappers use
		// three different classes in this order: eam-pic-content-lc, eam-pic-content and
		// eam-pic-content-rc.
		content.append("		   <div class='eam-discount-multi-pic-panel'>");
		content.append("			   <div class='pic-panel'>");
		// padding-bottom 86.36% makes each picture box 86.36% as tall as its container is wide. In
		// a 100-pixel-wide pic-panel that is about 86 pixels.
		content.append("				   <div class='pic-content' style='padding-bottom: 86.36%;'>");
		content.append("					   <div class='eam-pic-content-lc'>");
		content.append("						   <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'>");
		content.append("					   </div>");
		content.append("				   </div>");
		content.append("			   </div>");
		content.append("			   <div class='pic-panel'>");
		content.append("				   <div class='pic-content' style='padding-bottom: 86.36%;'>");
		content.append("					   <div class='eam-pic-content'>");
		content.append("						   <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'>");
		content.append("					   </div>");
		content.append("				   </div>");
		content.append("			   </div>");
		content.append("			   <div class='pic-panel'>");
		content.append("				   <div class='pic-content' style='padding-bottom: 86.36%;'>");
		content.append("					   <div class='eam-pic-content-rc'>");
		content.append("						   <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'>");
		content.append("					   </div>");
		content.append("				   </div>");
		content.append("			   </div>");
		content.append("		   </div>");
		content.append("	   </a>");
		//discount-three
		content.append("	   <a class='eam-discount-item'>");
		// The third item repeats the first item's text, picture and 42% ratio, but has no play
		// icon.
		content.append("		   <div class='title'>波龙江团翅肚羹特馈宴</div>");
		content.append("		   <div class='hint'>雍记大酒店精选菜品推荐餐</div>");
		content.append("		   <div class='eam-discount-single-pic-panel' style='padding-bottom: 42%;'>");
		content.append("			   <div class='eam-pic-content-c'>");
		content.append("				   <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'>");
		content.append("			   </div>");
		content.append("		   </div>");
		content.append("	   </a>");
		}
		//discount-end
		content.append("</div>");
		// The function panel holds six items that alternate in layout. Odd items use fun-pic and
		// fun-info and add cbdr to the anchor; even items use fun-pic-r and fun-info-r without
		// cbdr. Items one to four also carry cbdb on their item-panel, while five and six do not.
		// All six share one icon and one hint text and differ only in name and classes.
		content.append("<div class='eam-fun-panel'>");
		//fun-one
		content.append("    <div class='item-panel cbdb'>");
		content.append("        <a class='item-content cbdr' href='xms://wa/restList' >");
		content.append("            <div class='fun-pic'>");
		content.append("                <img class='eam-pic' src='http://s1.static.example/b/mha/img/app/mp/f_ti_3x.png'>");
		content.append("    		 </div>");
		content.append("            <div class='fun-info'>");
		content.append("                <div class='fun-name'>黑卡</div>");
		content.append("                <div class='fun-hint'>享受上海近千家餐厅返现</div>");
		content.append("            </div>");
		content.append("        </a>");
		content.append("    </div>");
		//fun-two
		content.append("    <div class='item-panel cbdb'>");
		content.append("        <a class='item-content' href='xms://wa/restList' >");
		content.append("            <div class='fun-pic-r'>");
		content.append("                <img class='eam-pic' src='http://s1.static.example/b/mha/img/app/mp/f_ti_3x.png'>");
		content.append("    		 </div>");
		content.append("            <div class='fun-info-r'>");
		content.append("                <div class='fun-name'>连锁餐厅</div>");
		content.append("                <div class='fun-hint'>享受上海近千家餐厅返现</div>");
		content.append("            </div>");
		content.append("        </a>");
		content.append("    </div>");
		//fun-three
		content.append("    <div class='item-panel cbdb'>");
		content.append("        <a class='item-content cbdr' href='xms://wa/restList' >");
		content.append("            <div class='fun-pic'>");
		content.append("                <img class='eam-pic' src='http://s1.static.example/b/mha/img/app/mp/f_ti_3x.png'>");
		content.append("    		 </div>");
		content.append("            <div class='fun-info'>");
		content.append("                <div class='fun-name'>黑卡</div>");
		content.append("                <div class='fun-hint'>享受上海近千家餐厅返现</div>");
		content.append("            </div>");
		content.append("        </a>");
		content.append("    </div>");
		//fun-four
		content.append("    <div class='item-panel cbdb'>");
		content.append("        <a class='item-content' href='xms://wa/restList' >");
		content.append("            <div class='fun-pic-r'>");
		content.append("                <img class='eam-pic' src='http://s1.static.example/b/mha/img/app/mp/f_ti_3x.png'>");
		content.append("    		 </div>");
		content.append("            <div class='fun-info-r'>");
		content.append("                <div class='fun-name'>连锁餐厅</div>");
		content.append("                <div class='fun-hint'>享受上海近千家餐厅返现</div>");
		content.append("            </div>");
		content.append("        </a>");
		content.append("    </div>");
		//fun-five
		content.append("    <div class='item-panel'>");
		content.append("        <a class='item-content cbdr' href='xms://wa/restList' >");
		content.append("            <div class='fun-pic'>");
		content.append("                <img class='eam-pic' src='http://s1.static.example/b/mha/img/app/mp/f_ti_3x.png'>");
		content.append("    		 </div>");
		content.append("            <div class='fun-info'>");
		content.append("                <div class='fun-name'>黑卡</div>");
		content.append("                <div class='fun-hint'>享受上海近千家餐厅返现</div>");
		content.append("            </div>");
		content.append("        </a>");
		content.append("    </div>");
		//fun-six
		content.append("    <div class='item-panel'>");
		content.append("        <a class='item-content' href='xms://wa/restList' >");
		content.append("            <div class='fun-pic-r'>");
		content.append("                <img class='eam-pic' src='http://s1.static.example/b/mha/img/app/mp/f_ti_3x.png'>");
		content.append("    		 </div>");
		content.append("            <div class='fun-info-r'>");
		content.append("                <div class='fun-name'>连锁餐厅</div>");
		content.append("                <div class='fun-hint'>享受上海近千家餐厅返现</div>");
		content.append("            </div>");
		content.append("        </a>");
		content.append("    </div>");
		content.append("</div>");
		// Header for the last section, built like the first header with no extra link.
		content.append("<div class='eam-module-title-panel'>");
		content.append("    <div class='left-line'></div>");
		content.append("    <div class='title'>更多推荐</div>");
		content.append("</div>");
		// The more-recommendations panel has two columns, l-panel and r-panel, each holding six
		// items of two kinds. Tall items use padding-bottom 137.3%, a small play icon, and an
		// original price beside the current price. Short items use 79.1% and a tag panel of three
		// tag icons instead.
		content.append("<div class='eam-more-recom-panel'>");
		// The left column starts with a tall item and alternates: tall, short, tall, short, tall,
		// short.
		content.append("    <div class='l-panel'>");
		//more-one
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		// 137.3% makes the picture box taller than it is wide. In a 150-pixel-wide column it is
		// about 206 pixels tall (150 × 1.373 = 205.95).
		content.append("                <div class='pic-panel' style='padding-bottom: 137.3%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                    <div class='play-icon bgimg-eam eamico-small-play'></div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		// Prices are fixed text. The currency sign appears only on the current price; the
		// original-price div holds a bare number.
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                        <div class='item-ori-price'>2688</div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-two
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		// 79.1% makes the short items wider than they are tall. At 150 pixels wide that gives
		// about 119 pixels (150 × 0.791 = 118.65).
		content.append("                <div class='pic-panel' style='padding-bottom: 79.1%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                    </div>");
		// Short items replace the original price with a tag panel: one vip tag followed by two tc
		// tags.
		content.append("                    <div class='item-tag-panel'>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-vip'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-three
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 137.3%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                    <div class='play-icon bgimg-eam eamico-small-play'></div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                        <div class='item-ori-price'>2688</div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-four
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 79.1%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                    </div>");
		content.append("                    <div class='item-tag-panel'>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-vip'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-five
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 137.3%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                    <div class='play-icon bgimg-eam eamico-small-play'></div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                        <div class='item-ori-price'>2688</div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-six
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 79.1%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                    </div>");
		content.append("                    <div class='item-tag-panel'>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-vip'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		// Closes the left column after its sixth item.
		content.append("    </div>");
		// The right column runs in the opposite order: short, tall, short, tall, short, tall. Each
		// column still holds three items of each kind. Their picture heights therefore add up to
		// the same 3 × 137.3% + 3 × 79.1% = 649.2% of the column width.
		content.append("    <div class='r-panel'>");
		//more-seven
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 79.1%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                    </div>");
		content.append("                    <div class='item-tag-panel'>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-vip'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-eight
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 137.3%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                    <div class='play-icon bgimg-eam eamico-small-play'></div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                        <div class='item-ori-price'>2688</div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-nine
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 79.1%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                    </div>");
		content.append("                    <div class='item-tag-panel'>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-vip'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-ten
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 137.3%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                    <div class='play-icon bgimg-eam eamico-small-play'></div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                        <div class='item-ori-price'>2688</div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-eleven
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 79.1%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                    </div>");
		content.append("                    <div class='item-tag-panel'>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-vip'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                        <div class='item-tag bgimg-eam eamico-tag-tc'></div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		//more-twelve
		content.append("        <div class='item-panel'>");
		content.append("            <a class='item-content' href='xms://wa/restList'>");
		content.append("                <div class='pic-panel' style='padding-bottom: 137.3%;'>");
		content.append("                    <div class='eam-pic-content-tc'>");
		content.append("                        <img class='eam-pic' src='http://upload1.images.example/Img/A/200000/0/d441f01e-6953-46ce-8fee-21dc9dc59703.jpg'/>");
		content.append("                    </div>");
		content.append("                    <div class='play-icon bgimg-eam eamico-small-play'></div>");
		content.append("                </div>");
		content.append("                <div class='item-title'>波龙江团翅肚羹特馈宴</div>");
		content.append("                <div class='item-info'>");
		content.append("                    <div class='item-price-panel'>");
		content.append("                        <div class='item-price'>￥1288</div>");
		content.append("                        <div class='item-ori-price'>2688</div>");
		content.append("                    </div>");
		content.append("                </div>");
		content.append("            </a>");
		content.append("        </div>");
		// These two tags close the right column and then the whole panel. After them, every div
		// opened since the first header is closed.
		content.append("    </div>");
		content.append("</div>");
		
		// The finished string replaces embedHtml outright, so whatever it held before, including
		// the initial empty string, is lost. Nothing after this line changes it, so the HTML
		// reflects only the rand drawn in this call.
		embedHtml = content.toString();
		
	}
	
}

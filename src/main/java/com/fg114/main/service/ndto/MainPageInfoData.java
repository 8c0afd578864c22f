/*
 * Holds the content of one main page as six public lists: banner ads, navigation buttons, headline
 * items, grouped search buttons, function buttons and restaurant rows. Each list is created empty
 * when the object is constructed, so callers can append to it or iterate it without a null check.
 * Data moves in and out only by direct field access, because the class has no getters, setters or
 * copying. Any code holding an instance reads, changes or replaces the lists itself. The single
 * method, unitTest, appends a fixed sample to every list in place; it never clears them first, so
 * a second call doubles every list.
 */
package com.fg114.main.service.ndto;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists are plain ArrayLists with no synchronization, so an instance filled on one thread and
 * read on another needs outside coordination. Field order here matches the order in which unitTest
 * fills them.
 */
public class MainPageInfoData {
    /**
     * Banner entries, each with a uuid, a picture URL and an xms action URL. unitTest adds four,
     * with uuids "111" to "444" in order.
     */
    public List<MpAdvData> advList = new ArrayList<MpAdvData>();

    /**
     * Top navigation buttons. Entries mix an actionTag of 100 paired with an xms URL and an
     * actionTag of 1 paired with a bare digit string, so actionUrl cannot be assumed to be a URL
     * for every entry.
     */
    public List<MpFuncBtnData> navBtnList = new ArrayList<MpFuncBtnData>();

    /**
     * Headline entries: a short typeName label with its own color, a title, a hint line and an xms
     * action URL. No uuid is set on them.
     */
    public List<MpHeadLineData> headLineList = new ArrayList<MpHeadLineData>();

    /**
     * Two-level structure: each MpFuncBtnListDTO carries a group name and its own list of
     * MpFuncBtnData. A single search button is therefore reached as
     * searchBtnGroupList.get(g).list.get(i).
     */
    public List<MpFuncBtnListDTO> searchBtnGroupList = new ArrayList<MpFuncBtnListDTO>();

    /**
     * Same element type as navBtnList, but entries here also set hint and hintColor. unitTest
     * gives each of these buttons its own uuid and its own actionUrl.
     */
    public List<MpFuncBtnData> funcBtnList = new ArrayList<MpFuncBtnData>();

    /**
     * Restaurant rows. Each RltData carries its own tagList and promoList, which unitTest fills
     * for some rows and leaves untouched for others.
     */
    public List<RltData> restList = new ArrayList<RltData>();


    /**
     * 用固定的示例数据填充各列表
     */
    public void unitTest(){
        // Every item is a new object appended in display order. Reusing one instance would make
        // several list slots share the same fields, and the last assignment would then show in all
        // of them. The four banners share one action URL and differ only in uuid and picUrl.
        MpAdvData advItem1 = new MpAdvData();
        advItem1.uuid = "111";
        advItem1.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
        advItem1.picUrl = "http://upload2.cdn.example/Img/A/200000/0/8adc8c3a-182e-4e8a-b23d-6b5a643dd386.png";
        this.advList.add(advItem1);
        MpAdvData advItem2 = new MpAdvData();
        advItem2.uuid = "222";
        advItem2.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
        advItem2.picUrl = "http://upload4.cdn.example/Img/A/200000/0/5d31e012-c6ac-4136-9609-70c28cb1ccaf.jpg";
        this.advList.add(advItem2);
        MpAdvData advItem3 = new MpAdvData();
        advItem3.uuid = "333";
        advItem3.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
        advItem3.picUrl = "http://upload2.cdn.example/pic/J21L19Q52431/763cf6b5-fbfc-4f40-a25b-fe9233de1c2b.jpg";
        this.advList.add(advItem3);
        MpAdvData advItem4 = new MpAdvData();
        advItem4.uuid = "444";
        advItem4.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
        advItem4.picUrl = "http://upload1.cdn.example/pic/J21L19Q52431/df803477-a703-414c-8eb7-b3fb6b363371.jpg";
        this.advList.add(advItem4);



        // All three navigation buttons share uuid "111" and the same icon and differ in name,
        // actionTag and actionUrl. Code that keys items by uuid would collapse them into one.
        MpFuncBtnData navBtn1 = new MpFuncBtnData();
        navBtn1.uuid = "111";
        navBtn1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        navBtn1.name = "餐厅预订";
        navBtn1.actionTag = 100;
        navBtn1.actionUrl = "xms://wa/restList";
        this.navBtnList.add(navBtn1);
        MpFuncBtnData navBtn2 = new MpFuncBtnData();
        navBtn2.uuid = "111";
        navBtn2.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        navBtn2.name = "电话预订";
        // This is the only button in the sample with actionTag 1. Its actionUrl is a plain digit
        // string rather than an xms address, unlike the buttons before and after it.
        navBtn2.actionTag = 1;
        navBtn2.actionUrl = "55550000";
        this.navBtnList.add(navBtn2);
        MpFuncBtnData navBtn3 = new MpFuncBtnData();
        navBtn3.uuid = "111";
        navBtn3.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        navBtn3.name = "小秘推荐";
        // Back to actionTag 100, but aimed at a different xms path than the first navigation
        // button.
        navBtn3.actionTag = 100;
        navBtn3.actionUrl = "xms://openchat/mainPage";
        this.navBtnList.add(navBtn3);


        // Each headline sets the same typeNameColor and differs in typeName, title, hint and, for
        // the second one only, the action URL.
        MpHeadLineData headLineItem1 = new MpHeadLineData();
        headLineItem1.typeName = "精选";
        headLineItem1.typeNameColor = "#fd4700";
        headLineItem1.title = "米其林推荐的洋房法餐厅";
        headLineItem1.hint = "每道菜都很好";
        headLineItem1.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
        this.headLineList.add(headLineItem1);
        MpHeadLineData headLineItem2 = new MpHeadLineData();
        headLineItem2.typeName = "提醒";
        headLineItem2.typeNameColor = "#fd4700";
        headLineItem2.title = "您预订的12月24日的晚餐即将开始";
        headLineItem2.hint = "点击查看";
        // This is the only headline whose action URL differs; the first and third carry identical
        // ones.
        headLineItem2.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2f3g.163.com%2f";
        this.headLineList.add(headLineItem2);
        MpHeadLineData headLineItem3 = new MpHeadLineData();
        headLineItem3.typeName = "点评";
        headLineItem3.typeNameColor = "#fd4700";
        headLineItem3.title = "您对示例餐厅样板店的服务满意吗";
        headLineItem3.hint = "点击去点评";
        headLineItem3.actionXmsUrl = "xms://innerwap/showtopbar%3bselftopbar%3bhidebottombar%7d%3bplusparams/https%3a%2f%2fwww.baidu.com%2f";
        this.headLineList.add(headLineItem3);


        // A group is filled completely, name first and then each button appended to group.list,
        // before the group itself is added to searchBtnGroupList. add is called on list directly,
        // so this relies on MpFuncBtnListDTO creating that list non-null.
        MpFuncBtnListDTO searchBtnGroupItem1 = new MpFuncBtnListDTO();
        searchBtnGroupItem1.name = "推荐搜索";

        // All eight buttons of this group share uuid "111", one icon, actionTag 100 and one
        // actionUrl. Only name tells them apart.
        MpFuncBtnData searchBtnItem1 = new MpFuncBtnData();
        searchBtnItem1.uuid = "111";
        searchBtnItem1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItem1.name = "商务宴请";
        searchBtnItem1.actionTag = 100;
        searchBtnItem1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem1.list.add(searchBtnItem1);
        MpFuncBtnData searchBtnItem2 = new MpFuncBtnData();
        searchBtnItem2.uuid = "111";
        searchBtnItem2.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItem2.name = "情侣约会";
        searchBtnItem2.actionTag = 100;
        searchBtnItem2.actionUrl = "xms://wa/restList";
        searchBtnGroupItem1.list.add(searchBtnItem2);
        MpFuncBtnData searchBtnItem3 = new MpFuncBtnData();
        searchBtnItem3.uuid = "111";
        searchBtnItem3.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItem3.name = "家庭聚餐";
        searchBtnItem3.actionTag = 100;
        searchBtnItem3.actionUrl = "xms://wa/restList";
        searchBtnGroupItem1.list.add(searchBtnItem3);
        MpFuncBtnData searchBtnItem4 = new MpFuncBtnData();
        searchBtnItem4.uuid = "111";
        searchBtnItem4.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItem4.name = "朋友聚餐";
        searchBtnItem4.actionTag = 100;
        searchBtnItem4.actionUrl = "xms://wa/restList";
        searchBtnGroupItem1.list.add(searchBtnItem4);
        MpFuncBtnData searchBtnItem5 = new MpFuncBtnData();
        searchBtnItem5.uuid = "111";
        searchBtnItem5.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItem5.name = "江景";
        searchBtnItem5.actionTag = 100;
        searchBtnItem5.actionUrl = "xms://wa/restList";
        searchBtnGroupItem1.list.add(searchBtnItem5);
        MpFuncBtnData searchBtnItem6 = new MpFuncBtnData();
        searchBtnItem6.uuid = "111";
        searchBtnItem6.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItem6.name = "露台";
        searchBtnItem6.actionTag = 100;
        searchBtnItem6.actionUrl = "xms://wa/restList";
        searchBtnGroupItem1.list.add(searchBtnItem6);
        MpFuncBtnData searchBtnItem7 = new MpFuncBtnData();
        searchBtnItem7.uuid = "111";
        searchBtnItem7.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItem7.name = "大包房";
        searchBtnItem7.actionTag = 100;
        searchBtnItem7.actionUrl = "xms://wa/restList";
        searchBtnGroupItem1.list.add(searchBtnItem7);
        MpFuncBtnData searchBtnItem8 = new MpFuncBtnData();
        searchBtnItem8.uuid = "111";
        searchBtnItem8.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItem8.name = "花园";
        searchBtnItem8.actionTag = 100;
        searchBtnItem8.actionUrl = "xms://wa/restList";
        searchBtnGroupItem1.list.add(searchBtnItem8);
        // Group one ends with eight buttons, while groups two and three below each get nine.
        // Layout code reading these groups cannot assume they are the same size.
        this.searchBtnGroupList.add(searchBtnGroupItem1);

        MpFuncBtnListDTO searchBtnGroupItem2 = new MpFuncBtnListDTO();
        searchBtnGroupItem2.name = "热门商圈";

        MpFuncBtnData searchBtnItemA = new MpFuncBtnData();
        searchBtnItemA.uuid = "111";
        searchBtnItemA.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemA.name = "浦东";
        searchBtnItemA.actionTag = 100;
        searchBtnItemA.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemA);
        MpFuncBtnData searchBtnItemB = new MpFuncBtnData();
        searchBtnItemB.uuid = "111";
        searchBtnItemB.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemB.name = "陆家嘴";
        searchBtnItemB.actionTag = 100;
        searchBtnItemB.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemB);
        MpFuncBtnData searchBtnItemC = new MpFuncBtnData();
        searchBtnItemC.uuid = "111";
        searchBtnItemC.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemC.name = "南京东路";
        searchBtnItemC.actionTag = 100;
        searchBtnItemC.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemC);
        MpFuncBtnData searchBtnItemD = new MpFuncBtnData();
        searchBtnItemD.uuid = "111";
        searchBtnItemD.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemD.name = "五角场";
        searchBtnItemD.actionTag = 100;
        searchBtnItemD.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemD);
        MpFuncBtnData searchBtnItemE = new MpFuncBtnData();
        searchBtnItemE.uuid = "111";
        searchBtnItemE.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemE.name = "正大广场";
        searchBtnItemE.actionTag = 100;
        searchBtnItemE.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemE);
        MpFuncBtnData searchBtnItemF = new MpFuncBtnData();
        searchBtnItemF.uuid = "111";
        searchBtnItemF.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemF.name = "万达广场";
        searchBtnItemF.actionTag = 100;
        searchBtnItemF.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemF);
        MpFuncBtnData searchBtnItemG = new MpFuncBtnData();
        searchBtnItemG.uuid = "111";
        searchBtnItemG.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemG.name = "七宝";
        searchBtnItemG.actionTag = 100;
        searchBtnItemG.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemG);
        MpFuncBtnData searchBtnItemH = new MpFuncBtnData();
        searchBtnItemH.uuid = "111";
        searchBtnItemH.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemH.name = "虹桥";
        searchBtnItemH.actionTag = 100;
        searchBtnItemH.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemH);
        MpFuncBtnData searchBtnItemI = new MpFuncBtnData();
        searchBtnItemI.uuid = "111";
        searchBtnItemI.iconUrl = "http://s1.static.example/b/chat/img/test_mp_wz_icon.png?v=1";
        searchBtnItemI.name = "佘山";
        searchBtnItemI.actionTag = 100;
        searchBtnItemI.actionUrl = "xms://wa/restList";
        searchBtnGroupItem2.list.add(searchBtnItemI);

        // Added after its ninth button, so this group holds nine entries.
        this.searchBtnGroupList.add(searchBtnGroupItem2);

        // Third group. Unlike the first two groups, its buttons use the navigation icon instead of
        // the icon shared by groups one and two.
        MpFuncBtnListDTO searchBtnGroupItem3 = new MpFuncBtnListDTO();
        searchBtnGroupItem3.name = "热门菜系";
        // Locals A1 to I1 are new names rather than reused ones. Each button is a fresh object, so
        // appending it cannot disturb the buttons of group two.
        MpFuncBtnData searchBtnItemA1 = new MpFuncBtnData();
        searchBtnItemA1.uuid = "111";
        searchBtnItemA1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemA1.name = "本帮菜";
        searchBtnItemA1.actionTag = 100;
        searchBtnItemA1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemA1);
        MpFuncBtnData searchBtnItemB1 = new MpFuncBtnData();
        searchBtnItemB1.uuid = "111";
        searchBtnItemB1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemB1.name = "日本菜";
        searchBtnItemB1.actionTag = 100;
        searchBtnItemB1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemB1);
        MpFuncBtnData searchBtnItemC1 = new MpFuncBtnData();
        searchBtnItemC1.uuid = "111";
        searchBtnItemC1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemC1.name = "火锅";
        searchBtnItemC1.actionTag = 100;
        searchBtnItemC1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemC1);
        MpFuncBtnData searchBtnItemD1 = new MpFuncBtnData();
        searchBtnItemD1.uuid = "111";
        searchBtnItemD1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemD1.name = "自助餐";
        searchBtnItemD1.actionTag = 100;
        searchBtnItemD1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemD1);
        MpFuncBtnData searchBtnItemE1= new MpFuncBtnData();
        searchBtnItemE1.uuid = "111";
        searchBtnItemE1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemE1.name = "韩国料理";
        searchBtnItemE1.actionTag = 100;
        searchBtnItemE1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemE1);
        MpFuncBtnData searchBtnItemF1 = new MpFuncBtnData();
        searchBtnItemF1.uuid = "111";
        searchBtnItemF1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemF1.name = "海鲜";
        searchBtnItemF1.actionTag = 100;
        searchBtnItemF1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemF1);
        MpFuncBtnData searchBtnItemG1 = new MpFuncBtnData();
        searchBtnItemG1.uuid = "111";
        searchBtnItemG1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemG1.name = "云南菜";
        searchBtnItemG1.actionTag = 100;
        searchBtnItemG1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemG1);
        MpFuncBtnData searchBtnItemH1 = new MpFuncBtnData();
        searchBtnItemH1.uuid = "111";
        searchBtnItemH1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemH1.name = "东北菜";
        searchBtnItemH1.actionTag = 100;
        searchBtnItemH1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemH1);
        MpFuncBtnData searchBtnItemI1 = new MpFuncBtnData();
        searchBtnItemI1.uuid = "111";
        searchBtnItemI1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_nav_icon.png?v=1";
        searchBtnItemI1.name = "川湘菜";
        searchBtnItemI1.actionTag = 100;
        searchBtnItemI1.actionUrl = "xms://wa/restList";
        searchBtnGroupItem3.list.add(searchBtnItemI1);
        // After this add, searchBtnGroupList holds three groups in the order 8, 9 and 9 buttons.
        this.searchBtnGroupList.add(searchBtnGroupItem3);




        // Function buttons are the only buttons in the sample that set hint and hintColor. Each of
        // the six gets its own hint color and its own actionUrl.
        MpFuncBtnData funcBtnItem1 = new MpFuncBtnData();
        funcBtnItem1.uuid = "111";
        funcBtnItem1.iconUrl = "http://s1.static.example/b/chat/img/test_mp_func_icon.png?v=1";
        funcBtnItem1.name = "积分支付";
        funcBtnItem1.hint = "使用积分抵扣现金";
        funcBtnItem1.hintColor = "#fed02f";
        funcBtnItem1.actionTag = 100;
        // This first function button reuses the actionUrl already given to the first navigation
        // button and to every search button.
        funcBtnItem1.actionUrl = "xms://wa/restList";
        this.funcBtnList.add(funcBtnItem1);
        MpFuncBtnData funcBtnItem2 = new MpFuncBtnData();
        // From here on the uuids are two-digit strings "22" to "66", while the first function
        // button uses "111". All six uuids in this list are distinct.
        funcBtnItem2.uuid = "22";
        funcBtnItem2.iconUrl = "http://s1.static.example/b/chat/img/test_mp_func_icon.png?v=1";
        funcBtnItem2.name = "连锁餐厅";
        funcBtnItem2.hint = "网罗知名连锁分店";
        funcBtnItem2.hintColor = "#7688e9";
        funcBtnItem2.actionTag = 100;
        funcBtnItem2.actionUrl = "xms://wa/restBranchList";
        this.funcBtnList.add(funcBtnItem2);
        MpFuncBtnData funcBtnItem3 = new MpFuncBtnData();
        funcBtnItem3.uuid = "33";
        funcBtnItem3.iconUrl = "http://s1.static.example/b/chat/img/test_mp_func_icon.png?v=1";
        funcBtnItem3.name = "美食攻略";
        funcBtnItem3.hint = "各路美食全攻略";
        funcBtnItem3.hintColor = "#f77f80";
        funcBtnItem3.actionTag = 100;
        funcBtnItem3.actionUrl = "xms://wa/foodGuideList";
        this.funcBtnList.add(funcBtnItem3);
        MpFuncBtnData funcBtnItem4 = new MpFuncBtnData();
        funcBtnItem4.uuid = "44";
        funcBtnItem4.iconUrl = "http://s1.static.example/b/chat/img/test_mp_func_icon.png?v=1";
        funcBtnItem4.name = "主题餐厅";
        funcBtnItem4.hint = "商务情侣有选择";
        funcBtnItem4.hintColor = "#fedd7e";
        funcBtnItem4.actionTag = 100;
        funcBtnItem4.actionUrl = "xms://wa/subjectList";
        this.funcBtnList.add(funcBtnItem4);
        MpFuncBtnData funcBtnItem5 = new MpFuncBtnData();
        funcBtnItem5.uuid = "55";
        funcBtnItem5.iconUrl = "http://s1.static.example/b/chat/img/test_mp_func_icon.png?v=1";
        funcBtnItem5.name = "排行榜";
        funcBtnItem5.hint = "最受欢迎餐厅排行";
        funcBtnItem5.hintColor = "#f57f80";
        funcBtnItem5.actionTag = 100;
        funcBtnItem5.actionUrl = "xms://wa/rankRestList";
        this.funcBtnList.add(funcBtnItem5);
        // The last function button gives funcBtnList six entries, all with actionTag 100.
        MpFuncBtnData funcBtnItem6 = new MpFuncBtnData();
        funcBtnItem6.uuid = "66";
        funcBtnItem6.iconUrl = "http://s1.static.example/b/chat/img/test_mp_func_icon.png?v=1";
        funcBtnItem6.name = "优惠套餐";
        funcBtnItem6.hint = "限时优惠套餐";
        funcBtnItem6.hintColor = "#b5bcf1";
        funcBtnItem6.actionTag = 100;
        funcBtnItem6.actionUrl = "xms://wa/grouponList";
        this.funcBtnList.add(funcBtnItem6);


        // The first restaurant is the fullest sample: the longest describe text, six tags and nine
        // promos. Later rows carry fewer or none.
        RltData restInfo1 = new RltData();
        // All eight rows below share this picUrl, restId, restName, avgPrice and distance, so
        // restId does not identify a row within this sample.
        restInfo1.picUrl = "http://f3.cdn.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
        restInfo1.restId = "AESH10000679";
        restInfo1.restName = "示例餐厅 样板店";
        // Assigning the literal 4.5 compiles only if overallNum is a double, so scores keep their
        // fractional part.
        restInfo1.overallNum = 4.5;
        // avgPrice is stored as finished display text, with currency sign, range and unit already
        // in it, rather than as a number.
        restInfo1.avgPrice = "¥150-250/人";
        // canOrderTag is false on every row in this sample.
        restInfo1.canOrderTag = false;
        // The same phrase is repeated four times here, while the other rows use it once.
        restInfo1.describe = "本帮菜 陆家嘴 本帮菜 陆家嘴 本帮菜 陆家嘴 本帮菜 陆家嘴";
        // distance is also preformatted text carrying its unit, so it cannot be sorted numerically
        // without parsing.
        restInfo1.distance = "1.4km";
        // Tags are appended straight to restInfo1.tagList, which relies on RltData creating that
        // list non-null. Each tag sets a name, a text color and a background color.
        RestListTagData tag1 = new RestListTagData();
        tag1.name = "本帮菜第1名";
        tag1.textColor = "#ed7245";
        tag1.bgColor = "#fcefeb";
        restInfo1.tagList.add(tag1);
        // Tags two to six have identical content but are separate objects. The list keeps all of
        // them, so this row ends with five equal tags after the first.
        RestListTagData tag2 = new RestListTagData();
        tag2.name = "放心餐厅";
        tag2.textColor = "#ed7245";
        tag2.bgColor = "#fcefeb";
        restInfo1.tagList.add(tag2);
        RestListTagData tag3 = new RestListTagData();
        tag3.name = "放心餐厅";
        tag3.textColor = "#ed7245";
        tag3.bgColor = "#fcefeb";
        restInfo1.tagList.add(tag3);
        RestListTagData tag4 = new RestListTagData();
        tag4.name = "放心餐厅";
        tag4.textColor = "#ed7245";
        tag4.bgColor = "#fcefeb";
        restInfo1.tagList.add(tag4);
        RestListTagData tag5 = new RestListTagData();
        tag5.name = "放心餐厅";
        tag5.textColor = "#ed7245";
        tag5.bgColor = "#fcefeb";
        restInfo1.tagList.add(tag5);
        RestListTagData tag6 = new RestListTagData();
        tag6.name = "放心餐厅";
        tag6.textColor = "#ed7245";
        tag6.bgColor = "#fcefeb";
        restInfo1.tagList.add(tag6);
        // Promos take typeTag values 1 through 9, one each in ascending order. Each is a fresh
        // object appended to restInfo1.promoList, which must also be non-null.
        RestListPromoData promo1 = new RestListPromoData();
        promo1.typeTag = 1;
        promo1.title = "3桌以下赠酒酿圆子或葱油拌面 桌以下赠酒酿圆子或葱油拌面";
        restInfo1.promoList.add(promo1);
        RestListPromoData promo2 = new RestListPromoData();
        promo2.typeTag = 2;
        promo2.title = "在线买单用积分抵扣现金";
        restInfo1.promoList.add(promo2);
        RestListPromoData promo3 = new RestListPromoData();
        promo3.typeTag = 3;
        promo3.title = "在线买单1元挣4积分,其他1元2积分";
        restInfo1.promoList.add(promo3);
        RestListPromoData promo4 = new RestListPromoData();
        promo4.typeTag = 4;
        promo4.title = "80元满800可用";
        restInfo1.promoList.add(promo4);
        RestListPromoData promo5 = new RestListPromoData();
        promo5.typeTag = 5;
        promo5.title = "满1000减200双人套餐";
        restInfo1.promoList.add(promo5);
        RestListPromoData promo6 = new RestListPromoData();
        promo6.typeTag = 6;
        promo6.title = "积分抵用";
        restInfo1.promoList.add(promo6);
        RestListPromoData promo7 = new RestListPromoData();
        promo7.typeTag = 7;
        promo7.title = "会员返现";
        restInfo1.promoList.add(promo7);
        RestListPromoData promo8 = new RestListPromoData();
        promo8.typeTag = 8;
        promo8.title = "8折优惠";
        restInfo1.promoList.add(promo8);
        RestListPromoData promo9 = new RestListPromoData();
        promo9.typeTag = 9;
        promo9.title = "黑卡";
        restInfo1.promoList.add(promo9);
        // restList stores the reference, so adding the row before or after filling its tags and
        // promos gives the same result. Only the order of the restList.add calls fixes the row
        // order.
        this.restList.add(restInfo1);



        // The second row gets no tags and no promos; its lists stay as RltData creates them.
        RltData restInfo2 = new RltData();
        restInfo2.picUrl = "http://f3.cdn.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
        restInfo2.restId = "AESH10000679";
        restInfo2.restName = "示例餐厅 样板店";
        // This is the only negative overallNum in the sample; every other row uses 4.5.
        restInfo2.overallNum = -1;
        restInfo2.avgPrice = "¥150-250/人";
        restInfo2.canOrderTag = false;
        restInfo2.describe = "本帮菜 陆家嘴";
        restInfo2.distance = "1.4km";
        this.restList.add(restInfo2);


        // The third row carries exactly one tag and no promos.
        RltData restInfo3 = new RltData();
        restInfo3.picUrl = "http://f3.cdn.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
        restInfo3.restId = "AESH10000679";
        restInfo3.restName = "示例餐厅 样板店";
        restInfo3.overallNum = 4.5;
        restInfo3.avgPrice = "¥150-250/人";
        restInfo3.canOrderTag = false;
        restInfo3.describe = "本帮菜 陆家嘴";
        restInfo3.distance = "1.4km";
        // tag is a new object distinct from tag1 to tag6 above, so adding it to restInfo3 leaves
        // restInfo1's tag list unchanged.
        RestListTagData tag = new RestListTagData();
        tag.name = "本帮菜第1名";
        tag.textColor = "#ed7245";
        tag.bgColor = "#fcefeb";
        restInfo3.tagList.add(tag);
        this.restList.add(restInfo3);


        // Rows four to eight are identical in every field set here and carry no tags or promos.
        // They differ only in being separate objects.
        RltData restInfo4 = new RltData();
        restInfo4.picUrl = "http://f3.cdn.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
        restInfo4.restId = "AESH10000679";
        restInfo4.restName = "示例餐厅 样板店";
        restInfo4.overallNum = 4.5;
        restInfo4.avgPrice = "¥150-250/人";
        restInfo4.canOrderTag = false;
        restInfo4.describe = "本帮菜 陆家嘴";
        restInfo4.distance = "1.4km";
        this.restList.add(restInfo4);

        // Fifth row, a copy of row four's values.
        RltData restInfo5 = new RltData();
        restInfo5.picUrl = "http://f3.cdn.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
        restInfo5.restId = "AESH10000679";
        restInfo5.restName = "示例餐厅 样板店";
        restInfo5.overallNum = 4.5;
        restInfo5.avgPrice = "¥150-250/人";
        restInfo5.canOrderTag = false;
        restInfo5.describe = "本帮菜 陆家嘴";
        restInfo5.distance = "1.4km";
        this.restList.add(restInfo5);
        // Sixth row, again the same values.
        RltData restInfo6 = new RltData();
        restInfo6.picUrl = "http://f3.cdn.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
        restInfo6.restId = "AESH10000679";
        restInfo6.restName = "示例餐厅 样板店";
        restInfo6.overallNum = 4.5;
        restInfo6.avgPrice = "¥150-250/人";
        restInfo6.canOrderTag = false;
        restInfo6.describe = "本帮菜 陆家嘴";
        restInfo6.distance = "1.4km";
        this.restList.add(restInfo6);


        // Seventh row, same values as rows four to six.
        RltData restInfo7 = new RltData();
        restInfo7.picUrl = "http://f3.cdn.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
        restInfo7.restId = "AESH10000679";
        restInfo7.restName = "示例餐厅 样板店";
        restInfo7.overallNum = 4.5;
        restInfo7.avgPrice = "¥150-250/人";
        restInfo7.canOrderTag = false;
        restInfo7.describe = "本帮菜 陆家嘴";
        restInfo7.distance = "1.4km";
        this.restList.add(restInfo7);
        // Eighth and last row, same values.
        RltData restInfo8 = new RltData();
        restInfo8.picUrl = "http://f3.cdn.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG?x-oss-process=image/interlace,1/sharpen,100/resize,m_fill,w_300,h_300,limit_0";
        restInfo8.restId = "AESH10000679";
        restInfo8.restName = "示例餐厅 样板店";
        restInfo8.overallNum = 4.5;
        restInfo8.avgPrice = "¥150-250/人";
        restInfo8.canOrderTag = false;
        restInfo8.describe = "本帮菜 陆家嘴";
        restInfo8.distance = "1.4km";
        // Starting from empty lists, this add leaves 4 banners, 3 navigation buttons, 3 headlines,
        // 3 search groups, 6 function buttons and 8 restaurant rows. Starting from filled lists,
        // these counts are added on top of what was already there.
        this.restList.add(restInfo8);
    }


}

/*
 * Holds the bubble counts for three channels, and all three ints default to 0.
 */
package com.fg114.main.service.ndto;

/**
 * 切频道，冒泡数据
 */
public class ChannelBubbleData {
    public int articleNum; // 精选冒泡号
    public int chatNum; // 聊天冒泡号
    public int ucNum; // 个人中心冒泡号
}

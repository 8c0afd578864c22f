/*
 * Holds one colored restaurant tag. Unlike the sibling classes, its fields start out null.
 */
package com.fg114.main.service.ndto;

public class RestListTagData {
    public String name; // 标签名，例如：火爆、可自哟
    public String bgColor; // 标签背景色
    public String textColor; // 标签文字色
}

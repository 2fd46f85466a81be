package net.draberex.components.baidumap;

/**
 * 百度地点输入提示的一条结果(调用方未读取其字段)
 */
public class BaiduResultModel {
}

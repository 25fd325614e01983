package com.dalralor.open.main;

/**
 * 1、open相关的诸如database、http等所有工具类，都只进行二次封装处理
 */
public class OpenUtils {
}

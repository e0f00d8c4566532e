package com.zenmeno.adlibrary.utils;

public class StringUtil {
}

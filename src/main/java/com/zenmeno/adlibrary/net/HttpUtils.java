package com.zenmeno.adlibrary.net;

public class HttpUtils {
}

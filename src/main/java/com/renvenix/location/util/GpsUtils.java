package com.renvenix.location.util;

public class GpsUtils {
}

package com.renvenix.diagnosemodule.bean.BatteryPackCheckData;

import com.renvenix.diagnosemodule.bean.BasicBean;

/**
 * 电池包检查
 * 
 */
public class BatteryPackCheckDataInfoBean extends BasicBean {
}

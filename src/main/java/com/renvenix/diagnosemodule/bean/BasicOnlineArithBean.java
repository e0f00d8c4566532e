package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

public class BasicOnlineArithBean extends BasicBean implements Serializable {
}

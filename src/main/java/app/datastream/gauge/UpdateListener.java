package app.datastream.gauge;

import app.core.pro.activity.web.bean.DensoDataResponse;

/** The data of a partner (DENSO) login check answer: code "0" on success, a message and the page address. */
public class UpdateListener extends DensoDataResponse {
}

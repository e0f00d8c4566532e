package app.common.pro.module.upgrade.model;

import app.upgrade.model.DiagSoftSubPack;

/**
 * A division (sub-package) of a vehicle software: the same record as DiagSoftSubPack, which the
 * soft lists hold (PadSoftItem.getCarDivisionSoftDtoList()).
 */
public class CarDivisionSoftDto extends DiagSoftSubPack {
    private static final long serialVersionUID = 1L;
}

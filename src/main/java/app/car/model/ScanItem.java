package app.car.model;

/** One scan report of a ScanResponse list: the same record as RepairRecord. */
public class ScanItem extends RepairRecord {
}

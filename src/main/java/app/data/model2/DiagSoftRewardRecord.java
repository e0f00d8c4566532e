package app.data.model2;

public class DiagSoftRewardRecord {
}

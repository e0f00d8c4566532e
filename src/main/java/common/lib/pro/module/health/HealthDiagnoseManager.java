package common.lib.pro.module.health;

public class HealthDiagnoseManager {
}

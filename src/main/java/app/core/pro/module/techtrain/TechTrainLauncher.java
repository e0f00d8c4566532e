package app.core.pro.module.techtrain;

public class TechTrainLauncher {
}

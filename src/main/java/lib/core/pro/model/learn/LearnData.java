package lib.core.pro.model.learn;

import app.net.SoftPackageConfig;

/**
 * The soft packages a simulation or playback session offers (package id to name), flagged as
 * simulated or not: the app's SoftPackageConfig under the name the HD pro icon page uses.
 */
public class LearnData extends SoftPackageConfig {

    private static final long serialVersionUID = 1L;
}

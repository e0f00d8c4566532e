package app.pro.activity.diagnose.adapter;

public class CarIconGroupAdapter {
}

package base.adapter;

public class AdapterHost {
}

package percent;

public interface PercentParams {
    PercentInfo getPercentInfo();
}

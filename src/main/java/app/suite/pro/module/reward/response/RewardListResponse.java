package app.suite.pro.module.reward.response;

public class RewardListResponse {
}

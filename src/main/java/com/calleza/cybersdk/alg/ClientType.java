package com.calleza.cybersdk.alg;

public class ClientType {
}

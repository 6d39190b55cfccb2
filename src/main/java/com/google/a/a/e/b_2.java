package com.google.a.a.e;

public interface b_2 {

	com.google.a.a.Level a(String logPath);

}

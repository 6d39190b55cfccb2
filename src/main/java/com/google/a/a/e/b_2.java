package com.google.a.a.e;

public interface b_2 {

	com.google.a.a.a_2 a(String logPath);

}

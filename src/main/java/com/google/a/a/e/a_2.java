/*
 * Abstract base whose protected string field a is returned by a().
 */
package com.google.a.a.e;

public abstract class a_2 {

	protected String a;

	protected a_2() {

	}

	public String a() {
		return a;
	}

}

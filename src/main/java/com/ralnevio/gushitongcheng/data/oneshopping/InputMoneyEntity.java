/*
 * Holds a status code and a money amount kept as text in two public fields.
 */
package com.ralnevio.gushitongcheng.data.oneshopping;

public class InputMoneyEntity {

	public int status;
	public String money;
}

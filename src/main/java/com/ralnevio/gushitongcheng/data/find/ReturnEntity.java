/*
 * Holds a distribution rebate: a percentage, the amount returned and a cap on that amount. It only
 * stores the three doubles and applies neither the percentage nor the cap.
 */
package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

public class ReturnEntity implements Serializable {

	/**
	 * 分销百分比
	 */
	private double cost;
	/**
	 * 最多返多少
	 */
	private double max_money;
	/**
	 * 返多少
	 */
	private double money;
	
	public double getCost() {
		return cost;
	}
	public double getMax_money() {
		return max_money;
	}
	public double getMoney() {
		return money;
	}
	public void setCost(double cost) {
		this.cost = cost;
	}
	public void setMax_money(double max_money) {
		this.max_money = max_money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	
}

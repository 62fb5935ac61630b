/*
 * Cost breakdown for a ticket: points, ticket price, fees, a total and a count. The total is only
 * stored through setPrice and never computed here from the other fields.
 */
package com.galnevel.naliwan.data.been;

public class TicketCostDetailBeen {
	/**
	 * Count starts at 1, while the four float fields start at 0.0.
	 */
	private int num = 1;

	public float getJifeng() {
		return jifeng;
	}

	public void setJifeng(float jifeng) {
		this.jifeng = jifeng;
	}

	public float getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(float ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public float getFees() {
		return fees;
	}

	public void setFees(float fees) {
		this.fees = fees;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/** 纳里积分*/
	private float jifeng;

	/** 机票价格*/
	private float ticketPrice;
	/** 基建燃油 */
	private float fees;

	/** 合计*/
	private float price;

}

package com.solsano.wuye;

/**
 * 水电煤缴费: pays the utilities bill "bills_id" of "amount" that HydropowerCoalCapture submitted,
 * with its "invoice" request (JiaofeiActivity2 without prepaid months).
 */
public class JiaofeiActivity4 extends JiaofeiActivity2 {
}

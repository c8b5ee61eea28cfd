package com.solsano.loginactivity;

/**
 * @des 人工审核：YezhuIdActivity不扫码时进入，带title(身份名称)和owner_type。
 * 与身份验证同一张表单：选房号、填姓名和身份证号后提交审核。
 */
public class YezhuAuditActivity3 extends IdYanZhengActivity {
}

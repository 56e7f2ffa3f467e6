package com.app.dn.act;

/**
 * 实时行情（FrgShishihangqing）的界面，与 NoTitleAct 相同
 */
public class ShisxqNoTitleAct extends NoTitleAct {
}

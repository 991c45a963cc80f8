package com.ralnevio.gushitongcheng.data.oneshopping;

import java.io.Serializable;

public class OneShoppingDetailBuyerEntity implements Serializable {

}

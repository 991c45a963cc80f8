package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

public class MerchantLucksAndRedEnitity implements Serializable {

}

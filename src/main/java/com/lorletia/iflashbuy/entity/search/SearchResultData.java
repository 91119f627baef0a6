package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

public class SearchResultData implements Serializable {
}

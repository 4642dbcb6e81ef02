package com.app.get;

import com.dv.get.all.MyActivity;

public class AEditor extends MyActivity {
}

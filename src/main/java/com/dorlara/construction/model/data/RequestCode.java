package com.dorlara.construction.model.data;

public interface RequestCode {
      int BASECODE = 8000;
    //退出
     int EXIT = BASECODE + 1;
    //注册
     int REGISTER = BASECODE + 2;
    //登录的时候 验证用户名和 密码正确性
     int LOGIN = BASECODE + 3;
    //用户认证
     int CHECK_USER = BASECODE + 4;

    //查询有没有新的的命令
     int DO_COMMAND = BASECODE + 5;

    //进销图表 --- 图表
     int SALE_CHART = BASECODE + 6;

    //经营数据
     int SALE_DATA = BASECODE + 7;

    //生产图表
     int PRODUCE_CHART = BASECODE + 8;

    //生产数据
     int PRODUCE_DATA = BASECODE + 9;

    //菜单栏的报表
     int REPORT = BASECODE + 10;

    //图表
     int CHART = BASECODE + 11;

    //查询单据基础信息
     int ORDER_BASE_INFO = BASECODE + 12;

    //单据信息
     int ORDER_ONE_INFO = BASECODE + 13;

    //工作单查询
     int ORDER_NUM_INFO = BASECODE + 14;

    //查询单据列表、修改或撤单查询
     int ORDER_LIST = BASECODE + 15;

    //保存下单或确认修改
     int SAVE_ORDER = BASECODE + 16;

    //任务单基础信息
     int TASK_ORDER_BASE_INFO = BASECODE + 17;

    //单个任务单信息
     int TASK_ORDER_ONE_INFO = BASECODE + 18;

    //查询新任务单号
     int TASK_ORDER_NEW_NUM = BASECODE + 19;

    //任务单查询
     int TASK_ORDER_LIST = BASECODE + 20;

    //保存新任务单
     int TASK_SAVE_ORDER = BASECODE + 21;

    //新增任务单
     int NEW_TASK_ORDER = BASECODE + 22;
}

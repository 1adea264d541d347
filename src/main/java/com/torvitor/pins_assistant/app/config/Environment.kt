package com.torvitor.pins_assistant.app.config

/**
 * 环境—— 密封类
 * */
sealed class Environment {

    /**
     * The objects carry no data, so environments differ only by type.
     */
    object DevEnvironment : Environment( ) //开发环境

    object TestEnvironment: Environment() //测试环境

    object ProductionEnvironment : Environment() //生产环境
}

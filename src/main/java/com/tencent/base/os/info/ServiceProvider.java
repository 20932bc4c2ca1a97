package com.tencent.base.os.info;

/**
 * The mobile operator, told by the SIM's MCC+MNC.
 */
public enum ServiceProvider {
    NONE("N/A"),
    CHINA_MOBILE("China Mobile"),
    CHINA_UNICOM("China Unicom"),
    CHINA_TELECOM("China Telecom"),
    NEVER_HEARD("Unknown");

    private final String name;

    ServiceProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @param operator MCC+MNC, e.g. "46000"; null or empty gives NONE
     */
    public static ServiceProvider fromOperator(String operator) {
        if (operator == null || operator.length() == 0) {
            return NONE;
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")
                || operator.equals("46008")) {
            return CHINA_MOBILE;
        }
        if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return CHINA_UNICOM;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return CHINA_TELECOM;
        }
        return NEVER_HEARD;
    }
}

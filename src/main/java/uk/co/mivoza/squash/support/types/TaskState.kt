package uk.co.mivoza.squash.support.types

import uk.co.mivoza.squash.R

/**
 * Used to communicate the progress of a task to the user
 * The order is important
 */
enum class TaskState {
    /**
     * isConnecting compares by declaration order, so every state before CONNECTED counts as
     * connecting, including CONFIG_PROBLEM, PERMISSION_DENIED and SENSOR_NOT_FOUND. Inserting or
     * moving a state can shift it into or out of that range.
     */
    INIT,
    CHECKING_CONFIG,
    CONFIG_PROBLEM,
    MISSING_FEATURES,
    PERMISSION_DENIED,
    BLE_NOT_ENABLED,
    LOCATION_NOT_ENABLED,
    SEARCHING,
    SENSOR_NOT_FOUND,
    CONNECTING,
    CONNECTION_PROBLEM,
    INCOMPATIBLE_DEVICE,
    /**
     * Boundary for isConnecting: this state and all later ones are not connecting.
     */
    CONNECTED,
    READY,
    BONDING,
    BOND_FAILED,
    CHECKING_FIRMWARE,
    APP_OUT_OF_DATE,
    /**
     * Counted as in progress, unlike APP_OUT_OF_DATE, which is terminal.
     */
    FIRMWARE_OUT_OF_DATE,
    FIRMWARE_PROBLEM,
    FIRMWARE_VALIDATION,
    CANCELLED,
    FINISHED;



    /**
     * The when has no else, so a new state will not compile until it is mapped. READY maps to a
     * running string rather than a description.
     */
    fun getDescriptionId(): Int = when (this) {
        INIT -> R.string.SETUP_init_desc
        CANCELLED -> R.string.SETUP_cancelled_desc
        CONNECTION_PROBLEM -> R.string.SETUP_connection_problem_desc
        CONFIG_PROBLEM -> R.string.SETUP_config_problem_desc
        CHECKING_CONFIG -> R.string.SETUP_config_desc
        PERMISSION_DENIED -> R.string.SETUP_permission_denied_desc
        BLE_NOT_ENABLED -> R.string.SETUP_ble_problem_desc
        LOCATION_NOT_ENABLED -> R.string.SETUP_location_problem_desc
        SEARCHING -> R.string.SETUP_search_desc
        SENSOR_NOT_FOUND -> R.string.SETUP_sensor_not_found_desc
        CONNECTING -> R.string.SETUP_connecting_desc
        CONNECTED -> R.string.SETUP_connected_desc
        BONDING -> R.string.SETUP_bond_desc
        CHECKING_FIRMWARE -> R.string.SETUP_firmware_desc
        MISSING_FEATURES -> R.string.SETUP_missing_features_desc
        INCOMPATIBLE_DEVICE -> R.string.SETUP_incompatible_device_desc
        BOND_FAILED -> R.string.SETUP_bond_failed_desc
        APP_OUT_OF_DATE -> R.string.SETUP_app_out_of_date_desc
        FIRMWARE_OUT_OF_DATE -> R.string.SETUP_firmware_out_of_date_desc
        FIRMWARE_PROBLEM -> R.string.SETUP_firmware_update_problem_desc
        FIRMWARE_VALIDATION -> R.string.SETUP_firmware_validation_desc
        READY -> R.string.SETUP_running
        FINISHED -> R.string.SETUP_finished_desc
    }

    /**
     * @return true if this is a terminal state in the setup process
     */
    fun isTerminal(): Boolean = !isInProgress()

    /**
     * @return true if this state indicates the sensor is in the process of connecting
     */
    fun isConnecting(): Boolean = this < CONNECTED

    /**
     * @return true if this state indicates the sensor is either connecting, connected or updating firmware
     */
    fun isInProgress(): Boolean =
        this == INIT || this == CHECKING_CONFIG || this == SEARCHING || this == CONNECTING
                || this == CONNECTED || this == READY
                || this == BONDING
                || this == CHECKING_FIRMWARE
                || this == FIRMWARE_OUT_OF_DATE || this == FIRMWARE_VALIDATION

}

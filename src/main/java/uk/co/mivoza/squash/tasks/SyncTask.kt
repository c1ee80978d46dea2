/*
 * Offloads one recorded session and its impacts from a sensor over Bluetooth GATT. Each step
 * starts from the read or write callback of the step before it, so only one request is in flight
 * at a time. Once services are found, a control-point write starts a read chain of battery level,
 * session count and impact count, which ends in READY. syncSession then writes a session id,
 * checks the SessionData read back, and loops over impact-id writes and ImpactData reads until the
 * session is complete or a mismatch stops it at READY.
 */
package uk.co.mivoza.squash.tasks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.classification.SessionData
import uk.co.mivoza.squash.classification.SES_MARKER_ID
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.TaskState

class SyncTask : SensorTask() {
    /**
     * Set only when the returned session id matches sessionIdToSync, and cleared to null on every
     * session mismatch. newImpactData dereferences it with !!, so impact reads depend on a
     * matching session having been stored first.
     */
    var sessionData: SessionData? = null
        private set

    /**
     * Both counts stay 0 until the startup read chain decodes them: sessions as UINT16 and impacts
     * as UINT32. The impact count is later passed to SessionData.validate.
     */
    var numAvailableSessions = 0
        private set
    var numAvailableImpacts = 0
        private set

    override val gattCallback = SyncGattCallback()

    /**
     * Starts at 0 and receives the target impact id on every ImpactData read, whether or not it
     * matched. postValue allows the update from a non-main thread.
     */
    private val impactIdMLD = MutableLiveData(0)
    val impactIdLD: LiveData<Int>
        get() = impactIdMLD

    fun syncSession(sessionId: Int, impactId: Int) {
        gattCallback.syncSession(sessionId, impactId)
    }

    fun endSync() {
        gattCallback.endSync()
    }

    inner class SyncGattCallback : SensorGattCallback() {
        /**
         * Stored by syncSession so the ids returned by the sensor can be checked against them.
         * impactIdToSync may also hold one of the companion sentinels.
         */
        private var sessionIdToSync = 0
        private var impactIdToSync = 0


//////////////////////////
////  overrides
//////////////////////////

        override fun onValidServicesDiscovered() {
            // The Boolean result, or null when there is no gatt, is only logged. The sync
            // continues either way.
            val priorityRequested = bluetoothGatt?.requestConnectionPriority(
                BluetoothGatt.CONNECTION_PRIORITY_HIGH)
            Timber.d("onValidServicesDiscovered: requestConnectionPriorityHIGH " +
                     "result=$priorityRequested")
            // This write's completion, handled in onCharacteristicWriteOk, starts the battery,
            // session count and impact count read chain.
            writeControlPoint(ControlPoint.SPLIT_SESSION)
        }


        override fun onCharacteristicReadOk(gatt: BluetoothGatt,
                                            characteristic : BluetoothGattCharacteristic)
        {
            // A read with no value ends the chain with CONNECTION_PROBLEM, and the characteristic
            // UUID is recorded for the crash report.
            if (characteristic.value == null) {
                FirebaseCrashlytics.getInstance().setCustomKey("UUID", characteristic.uuid.toString())
                Timber.e("SYNC_ReadError")
                changeState(TaskState.CONNECTION_PROBLEM)
                return
            } else if (characteristic == characteristics.batteryLevel) {
                // Battery level is one unsigned byte at offset 0. The next read is issued only
                // after this one completes.
                val batLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)
                this@SyncTask.sensor.batteryLevel = batLevel
                Timber.d("onCharacteristicRead: battery level = $batLevel")
                readCharacteristic(characteristics.numSessions)
            } else if (characteristic == characteristics.numSessions) {
                this@SyncTask.numAvailableSessions = characteristic
                    .getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0)
                readCharacteristic(characteristics.numImpacts)
            } else if (characteristic == characteristics.numImpacts) {
                this@SyncTask.numAvailableImpacts = characteristic
                    .getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0)
                // Reaching READY here marks the end of the startup chain.
                changeState(TaskState.READY)
            } else if (characteristic == characteristics.sessionData) {
                newSessionData(characteristic)
            } else if (characteristic == characteristics.impactData) {
                newImpactData(characteristic)
            }

        }

        override fun onCharacteristicWriteOk(gatt: BluetoothGatt,
                                             characteristic: BluetoothGattCharacteristic)
        {
            // Each completed write triggers the read that returns its result: impactId leads to
            // impactData, sessionId to sessionData, and controlPoint to batteryLevel.
            if (characteristic == characteristics.impactId) {
                readCharacteristic(characteristics.impactData)

            } else if (characteristic == characteristics.sessionId) {
                readCharacteristic(characteristics.sessionData)

            } else if (characteristic == characteristics.controlPoint) {
                readCharacteristic(characteristics.batteryLevel)

            }
        }

        /**
         * Decodes the impact using the session's schemaId and expects nextImpactId. For example,
         * with nextImpactId 5, receiving 5 adds the impact and requests the next one. Receiving 4
         * is logged as stale, -1 as not present, and 9 as corrupt with both ids; each of these
         * mismatches stops at READY.
         */
        private fun newImpactData(characteristic: BluetoothGattCharacteristic) {
            val sessData = sessionData!!
            val impData = ImpactData(characteristic, sessData.schemaId)
            val tgtId = sessData.nextImpactId
            val iidRx = impData.impactId
            val ok = iidRx == tgtId
            Timber.d("newImpactData tgtId=$tgtId")
            impactIdMLD.postValue(tgtId)
            if (ok) {
                // A failed add is only logged, and the loop still moves on.
                if (!sessData.add(impData))
                    Timber.e("SYNC_AddFailed")
                continueSync()
            }
            else {
                when (iidRx) {
                    -1 -> {
                        FirebaseCrashlytics.getInstance().setCustomKey("targetId", tgtId)
                        Timber.e("SYNC_IidNotPresent")
                    }
                    tgtId.dec() -> {
                        FirebaseCrashlytics.getInstance().setCustomKey("targetId", tgtId)
                        Timber.e("SYNC_IidStale")
                    }
                    else -> {
                        FirebaseCrashlytics.getInstance().setCustomKey("targetId", tgtId)
                        FirebaseCrashlytics.getInstance().setCustomKey("receivedId", iidRx)
                        Timber.e("SYNC_IidCorrupt")
                    }
                }
                changeState(TaskState.READY)
            }
        }

        private fun newSessionData(characteristic: BluetoothGattCharacteristic) {
            val sessData = SessionData(characteristic)
            // The branches are tested in order, so the sessionIdToSync match wins over
            // SES_MARKER_ID. For example, with sessionIdToSync 7: receiving 7 stores the session,
            // 6 is logged as stale, the marker is logged as not present, and any other value is
            // corrupt. Every mismatch clears sessionData.
            when (val sidRx = sessData.sessionId) {
                sessionIdToSync -> {
                    Timber.d("newSessionData valid sessionIdToSync=$sessionIdToSync")
                    sessionData = sessData
                    // IMPACTS_NOT_SYNCED (-1) marks the session complete with no impact reads.
                    // IMPACTS_NOT_VALIDATED (-2) sets it up and starts the impact loop. Any other
                    // value is validated against numAvailableImpacts first, and a failed
                    // validation is only logged.
                    when (impactIdToSync) {
                        IMPACTS_NOT_SYNCED -> {
                            // no impacts have been synced yet, so the session is marked complete
                            sessData.setComplete()
                            changeState(TaskState.READY)
                        }
                        IMPACTS_NOT_VALIDATED -> {
                            //  skip validation of the session data
                            sessData.setupSessionData()
                            continueSync()
                        }
                        else -> {
                            val sdOk = sessData.validate(
                                impactIdToSync,
                                numAvailableImpacts
                            )
                            if (!sdOk)
                                Timber.e("SYNC_SidInvalid")
                            sessData.setupSessionData()
                            continueSync()
                        }
                    }
                }
                // The largest UINT16, SES_MARKER_ID, is logged as no session present.
                SES_MARKER_ID -> {
                    FirebaseCrashlytics.getInstance().setCustomKey("sessionIdToSync", sessionIdToSync)
                    Timber.e("SYNC_SidNotPresent")
                    sessionData = null
                    changeState(TaskState.READY)
                }
                sessionIdToSync.dec() -> {
                    //  get back stale data
                    FirebaseCrashlytics.getInstance().setCustomKey("sessionIdToSync", sessionIdToSync)
                    Timber.e("SYNC_SidStale")
                    sessionData = null
                    changeState(TaskState.READY)
                }
                else -> {
                    FirebaseCrashlytics.getInstance().setCustomKey("sessionIdToSync", sessionIdToSync)
                    FirebaseCrashlytics.getInstance().setCustomKey("sessionInProgress", sessData.sessionId)
                    Timber.e("SYNC_SidCorrupt")
                    sessionData = null
                    changeState(TaskState.READY)
                }
            }
        }


//////////////////////////
////  implementations
//////////////////////////

        fun syncSession(sessionId: Int, impactId: Int) {
            Timber.i("syncSession: sid=$sessionId, iid=$impactId")
            //  we store sessionId and impactId so we can check what has been offloaded
            //  is what is expected
            sessionIdToSync = sessionId
            impactIdToSync = impactId

            // The session id is sent as UINT16. Its write completion triggers the SessionData read
            // that newSessionData checks.
            changeState(TaskState.CONNECTED) {
                //  once we get to here we can request the session data
                characteristics.sessionId.setValue(sessionId,
                                                   BluetoothGattCharacteristic.FORMAT_UINT16,
                                                   0)
                writeCharacteristic(characteristics.sessionId)
            }

        }

        fun endSync() {
            Timber.i("endSync")
            // FINISHED is set without waiting on any request that may still be in flight.
            changeState(TaskState.FINISHED)
        }


        /**
         * Requests the next missing impact of the current SessionData by writing its id to the
         * ImpactId characteristic; the write callback then triggers the read of ImpactData.
         *
         * When there is no session or the session is complete, the state is changed to READY.
         */
        private fun continueSync() {
            Timber.d("continueSync")
            val sessData = sessionData
            if (sessData == null || sessData.isComplete) {
                Timber.d("continueSync: complete - signalling READY")
                changeState(TaskState.READY)
            } else {
                val tgtId = sessData.nextImpactId
                Timber.d("continueSessionInProgress nextImpactId=$tgtId")
                // Impact ids are sent as UINT32, while session ids use UINT16.
                characteristics.impactId.setValue(tgtId,
                    BluetoothGattCharacteristic.FORMAT_UINT32, 0)
                writeCharacteristic(characteristics.impactId)
            }
        }
    }

    companion object {
        /**
         * These negative values, passed as impactId to syncSession, select the non-validating
         * branches in newSessionData.
         */
        const val IMPACTS_NOT_VALIDATED = -2
        const val IMPACTS_NOT_SYNCED = -1
    }
}

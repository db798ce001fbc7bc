/*
 * Starts motion detection: it asks the view model to fetch the location and takes the sensor
 * manager from the application context holder. It then registers the view model as the listener
 * for the default accelerometer and gyroscope at the game delay rate, and marks motion as active.
 */
package app.navigation

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.ui.AppContextHolder
import kotlinx.coroutines.CoroutineScope

class SensorSetup(
    private val viewModel: MotionDetectionViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fetchLocation()

        viewModel.sensorManager = AppContextHolder.getInstance()
            .getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = viewModel.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val gyroscope = viewModel.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

        viewModel.sensorManager.registerListener(
            viewModel, accelerometer, SensorManager.SENSOR_DELAY_GAME
        )
        viewModel.sensorManager.registerListener(
            viewModel, gyroscope, SensorManager.SENSOR_DELAY_GAME
        )

        viewModel.motionActive = true
    }

}

/*
 * Abstracts delivery of an audio request; HttpRecognizerSender implements it with an HTTP POST.
 */
package recognizer.upload

import request.AudioRequest

interface RecognitionSender {
    fun send(params: AudioRequest)
}

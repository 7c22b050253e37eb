/*
 * Turns one PayloadData into the bytes to send, then hands them with the original event to a
 * Callback. doInBackground picks a JsonEventBuilder subclass by the event's type number and
 * serializes its JSON. When AppSettings.ENVIRONMENT is not "prod" it runs that JSON through
 * CipherBuilder, and it then appends EncodingConstants.SUFFIX. Each failure (a null event, an
 * unknown type, a mismatched event class or a cipher error) ends as a null result instead of an
 * exception, and onPostExecute reports that null to the callback like any other result.
 */
package com.ogury.analytics;

import android.content.Context;

import org.json.JSONObject;

public class EventSendTask extends SafeAsyncTask<Void, byte[]> {

    /**
     * Kept so onPostExecute can return it together with the result.
     */
    public PayloadData event;
    public Context context;
    public Callback callback;

    public EventSendTask(Context context, PayloadData event, Callback callback) {
        this.context = context;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public byte[] doInBackground(Void... voids) {
        // Stays null unless a writer returns JSON; every later step depends on this.
        JSONObject json = null;
        try {
            // A null event skips the switch and yields a null result.
            if (event != null) {
                // Each type number maps to one writer, and a new writer is created on every call.
                // Example: type 4 builds a CarrierPayloadWriter, which puts the event's carrier
                // into the JSON; type 7 has no case, falls to default, and the task returns null.
                switch (event.getEventType()) {
                    case 1000: {
                        AppInfoPayloadWriter writer = new AppInfoPayloadWriter();
                        json = writer.toJson(event);
                        break;
                    }
                    case 3: {
                        SdkVersionPayloadWriter writer = new SdkVersionPayloadWriter();
                        json = writer.toJson(event);
                        break;
                    }
                    case 15: {
                        LocationPayloadWriter writer = new LocationPayloadWriter();
                        json = writer.toJson(event);
                        break;
                    }
                    case 4: {
                        CarrierPayloadWriter writer = new CarrierPayloadWriter();
                        json = writer.toJson(event);
                        break;
                    }
                    case 22: {
                        PayloadWriterTwentyTwo writer = new PayloadWriterTwentyTwo();
                        json = writer.toJson(event);
                        break;
                    }
                    case 11: {
                        DeviceInfoPayloadWriter writer = new DeviceInfoPayloadWriter();
                        json = writer.toJson(event);
                        break;
                    }
                    case 1: {
                        PayloadWriterOne writer = new PayloadWriterOne();
                        json = writer.toJson(event);
                        break;
                    }
                    case 2: {
                        PayloadWriterTwo writer = new PayloadWriterTwo();
                        json = writer.toJson(event);
                        break;
                    }
                    case 5: {
                        PayloadWriterFive writer = new PayloadWriterFive();
                        json = writer.toJson(event);
                        break;
                    }
                    case 8: {
                        PayloadWriterEight writer = new PayloadWriterEight();
                        json = writer.toJson(event);
                        break;
                    }
                    case 9: {
                        PayloadWriterNine writer = new PayloadWriterNine();
                        json = writer.toJson(event);
                        break;
                    }
                    case 10: {
                        PayloadWriterTen writer = new PayloadWriterTen();
                        json = writer.toJson(event);
                        break;
                    }
                    case 12: {
                        PayloadWriterTwelve writer = new PayloadWriterTwelve();
                        json = writer.toJson(event);
                        break;
                    }
                    case 13: {
                        PayloadWriterThirteen writer = new PayloadWriterThirteen();
                        json = writer.toJson(event);
                        break;
                    }
                    case 14: {
                        PayloadWriterFourteen writer = new PayloadWriterFourteen();
                        json = writer.toJson(event);
                        break;
                    }
                    case 16: {
                        PayloadWriterSixteen writer = new PayloadWriterSixteen();
                        json = writer.toJson(event);
                        break;
                    }
                    case 17: {
                        PayloadWriterSeventeen writer = new PayloadWriterSeventeen();
                        json = writer.toJson(event);
                        break;
                    }
                    case 18: {
                        PayloadWriterEighteen writer = new PayloadWriterEighteen();
                        json = writer.toJson(event);
                        break;
                    }
                    case 19: {
                        PayloadWriterNineteen writer = new PayloadWriterNineteen();
                        json = writer.toJson(event);
                        break;
                    }
                    case 20: {
                        PayloadWriterTwenty writer = new PayloadWriterTwenty();
                        json = writer.toJson(event);
                        break;
                    }
                    case 21: {
                        PayloadWriterTwentyOne writer = new PayloadWriterTwentyOne();
                        json = writer.toJson(event);
                        break;
                    }
                    case 23: {
                        PayloadWriterTwentyThree writer = new PayloadWriterTwentyThree();
                        json = writer.toJson(event);
                        break;
                    }
                    case 24: {
                        PayloadWriterTwentyFour writer = new PayloadWriterTwentyFour();
                        json = writer.toJson(event);
                        break;
                    }
                    case 25: {
                        PayloadWriterTwentyFive writer = new PayloadWriterTwentyFive();
                        json = writer.toJson(event);
                        break;
                    }
                    case 26: {
                        PayloadWriterTwentySix writer = new PayloadWriterTwentySix();
                        json = writer.toJson(event);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (EventTypeException ignored) {
            // The event does not match its writer: nothing is sent.
        }
        // If a writer threw, the assignment to json never happened, so a mismatched event ends
        // here with null.
        if (json != null) {
            String payload = json.toString();
            // Outside production the payload is passed through the cipher before sending.
            if (!"prod".equals(AppSettings.ENVIRONMENT)) {
                try {
                    // The builder calls run in this order: option 0, the ByteEncoder (option 1)
                    // output of SECRET_KEY's bytes, options 2 and 1, then the IV bytes. process
                    // then transforms the payload bytes, and new String turns the result back into
                    // text with the platform default charset.
                    payload = new String(new CipherBuilder().withOption(0)
                            .withBytes(new ByteEncoder().withOption(1)
                            .encode(AppSettings.SECRET_KEY.getBytes()).getBytes()).withOption(2)
                            .withOption(1).withBytes(AppSettings.IV.getBytes())
                            .process(payload.getBytes()));
                } catch (Exception exception) {
                    // The exception is handed to Logger.log and the payload is set to null, so the
                    // unprocessed text is not sent in its place.
                    Logger.log(exception, 1);
                    payload = null;
                }
            }
            if (payload != null) {
                // The suffix is appended after the cipher step, so it is not itself passed through
                // the cipher.
                payload += EncodingConstants.SUFFIX;
                // getBytes without a charset uses the platform default encoding.
                return payload.getBytes();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(byte[] data) {
        // The callback receives the original event alongside the bytes, which are null after any
        // failure.
        if (callback != null) {
            callback.onResult(event, data);
        }
    }

    /**
     * onResult is invoked from onPostExecute with the event and its built bytes.
     */
    public interface Callback {
        void onResult(PayloadData event, byte[] result);
    }
}

/*
 * Collects the details of a simulated incoming call: name, a 10-digit number, an optional photo,
 * an optional recorded voice, a loop flag and a start delay. These are kept in the package-named
 * SharedPreferences. On submit it builds a CallInfo from those preferences and serializes it to a
 * private file named "Call N", where N is the incremented "lastf" counter. It then starts
 * CallActivity with N, either at once or after a Handler delay. The contact, photo and recording
 * actions each check runtime permissions first. Permission request codes 1, 2 and 11 route back to
 * the matching action, while activity result codes 9, 1 and 888 carry back the contact, the photo
 * and the recording.
 */
package com.Sx533.TARAK.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.Sx533.TARAK.Bmoes;
import com.Sx533.TARAK.R;

import de.hdodenhof.circleimageview.CircleImageView;

import fakecall.core.base.CallInfo;
import fakecall.core.base.ads.IntentLauncher;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class OptionsActivity extends AppCompatActivity {
    /**
     * Recorder output location on external storage.
     */
    public static final String OUTPUT_PATH = Environment.getExternalStorageDirectory() + "/recorded_audio.wav";
    public ImageView contactButton;
    public EditText nameField, numberField;
    /**
     * Its item positions 0–5 map to delays of 0, 10, 30, 60, 300 and 600 seconds in the selection
     * listener.
     */
    public Spinner delaySpinner;
    /**
     * Stays null until a photo is picked, and submit stores "" for "photo" when it is still null.
     */
    public String photoPath;
    public ArrayList<String> delayOptions = new ArrayList<String>();
    /**
     * Refers to this activity, so the anonymous listeners can pass it to hasPermissions and file
     * or toast calls.
     */
    public Context context = this;
    public IntentLauncher navigator;
    public CheckBox loopCheckBox, voiceCheckBox;
    public TextView submitButton, changePhotoLabel;
    public CircleImageView photoView;
    /**
     * Assigned in onCreate; every listener reads and writes through this one preferences file.
     */
    public SharedPreferences prefs;

    /**
     * Opens the recorder screen to write to OUTPUT_PATH from the microphone in stereo at 48 kHz.
     * autoStart is false, so the user begins recording there. The outcome returns to
     * onActivityResult under code 888, and any exception or error raised while launching is
     * swallowed, so a failure does nothing visible.
     */
    public void startRecording() {
        int color;
        AudioSource source = AudioSource.MIC;
        AudioChannel channel = AudioChannel.STEREO;
        AudioSampleRate sampleRate = AudioSampleRate.HZ_48000;

        try {
            color = getResources().getColor(R.color.colorPrimaryDark);
            Intent intent = new Intent(this, AudioRecorderActivity.class);
            intent.putExtra("filePath", OUTPUT_PATH);
            intent.putExtra("color", color);
            intent.putExtra("source", source);
            intent.putExtra("channel", channel);
            intent.putExtra("sampleRate", sampleRate);
            intent.putExtra("autoStart", false);
            intent.putExtra("keepDisplayOn", true);
            startActivityForResult(intent, 888);

        } catch (Exception | Error e) {
        }
    }

    // Returns true when all the given permissions are granted.
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below M, or when context or permissions is null, the loop is skipped and true is
        // returned; an empty array also yields true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                // Checking the box also runs its change listener, which stores "voiceee" as true.
                voiceCheckBox.setChecked(true);
                Toast.makeText(this.context, "Voice recorded!", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this.context, "No voice recorded", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            try {
            Uri contactData = data.getData();

            // Reads the picked contact row, and an empty cursor leaves both name and number as
            // empty strings.
            Cursor c =  managedQuery(contactData, null, null, null, null);
            String number = "";
            String name = "";
            if (c.moveToFirst()) {

                String id =c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                String hasPhone =c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // HAS_PHONE_NUMBER is read as a string and compared to "1".
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Looks up the phone rows for that contact id and takes the "data1" column of
                    // the first row as the number.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?", new String[]{id}, null);
                    phones.moveToFirst();
                    number = phones.getString(phones.getColumnIndex("data1"));
                    phones.close();
                }
                name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            }
            // Empty strings leave a field untouched.
            if (!number.equals("")) {
                numberField.setText(number);
            }

            if (!name.equals("")) {
                nameField.setText(name);
            }
            } catch (Exception ignored){}
        }
        // The photo branch requires non-null data. It resolves a file path through the MediaStore
        // DATA column and decodes that file into the circular image view.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photoPath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap bmp = BitmapFactory.decodeFile(photoPath);
            photoView.setImageBitmap(bmp);
        }

    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen, so going back starts it again
        // explicitly rather than relying on the back stack.
        if (System.currentTimeMillis() > 1587963600000L) {
            Intent i = new Intent(OptionsActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        navigator = new IntentLauncher(OptionsActivity.this);
        // The action bar's up arrow is handled by onSupportNavigateUp, which routes to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Clears any photo left from an earlier call, with commit writing synchronously before the
        // screen is used.
        prefs.edit().putString("photo", "").commit();
        nameField = findViewById(R.id.yjjuju);
        numberField = findViewById(R.id.yyjhndgt);
        contactButton = findViewById(R.id.yeawdaawd);
        photoView = findViewById(R.id.yyyhsrt);
        changePhotoLabel = findViewById(R.id.changeimg);
        submitButton = findViewById(R.id.yhrsfsr);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A level above LOLLIPOP_MR1 is the same as M or later, where runtime permission
                // requests exist.
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] perms = {Manifest.permission.READ_CONTACTS};
                    if (!hasPermissions(context, perms)) {
                        requestPermissions(perms, 1);
                        return;
                    }
                }
                pickContact();
            }
        });
        // The photo view and the change label share identical logic, and both request code 2 for
        // storage permission.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (!hasPermissions(context, perms)) {
                        requestPermissions(perms, 2);
                        return;
                    }
                }
                pickPhoto();
            }
        });
        changePhotoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (!hasPermissions(context, perms)) {
                        requestPermissions(perms, 2);
                        return;
                    }
                }
                pickPhoto();
            }
        });
        // Resets the delay to 0 to match the spinner's first item, "Call now", before any
        // selection is made.
        prefs.edit().putLong("time", 0).apply();
        delaySpinner = findViewById(R.id.yscd);
        delayOptions.add("Call now");
        delayOptions.add("After 10 sec.");
        delayOptions.add("After 30 sec.");
        delayOptions.add("After 1 min.");
        delayOptions.add("After 5 min.");
        delayOptions.add("After 10 min.");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.time, delayOptions);
        delaySpinner.setAdapter(adapter);
        delaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor e = prefs.edit();
                // Converts the picked position to seconds; for example, position 3, "After 1
                // min.", stores 60. A position outside 0–5 writes nothing, although apply still
                // runs.
                if (position == 0) {
                    e.putLong("time", 0);
                } else if (position == 1) {
                    e.putLong("time", 10);
                } else if (position == 2) {
                    e.putLong("time", 30);
                } else if (position == 3) {
                    e.putLong("time", 60);
                } else if (position == 4) {
                    e.putLong("time", 300);
                } else if (position == 5) {
                    e.putLong("time", 600);
                }
                e.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loopCheckBox = findViewById(R.id.yjuju);
        // The loop choice persists across visits because it is restored from "loop", unlike the
        // voice flag.
        loopCheckBox.setChecked(prefs.getBoolean("loop", false));

        loopCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor e = prefs.edit();
                e.putBoolean("loop", isChecked);
                e.apply();
            }
        });
        voiceCheckBox = findViewById(R.id.yrerwe);
        // Unchecked before the listener is attached, so no callback fires. Together with the
        // cleared "voiceee", a voice counts only if it is recorded during this visit.
        voiceCheckBox.setChecked(false);
        prefs.edit().putBoolean("voiceee", false).commit();
        voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor e = prefs.edit();
                    e.putBoolean("voiceee", true);
                    e.apply();
                } else {
                    SharedPreferences.Editor e = prefs.edit();
                    e.putBoolean("voiceee", false);
                    e.apply();
                }
            }
        });
        ImageView recordButton = findViewById(R.id.ydaw);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording is refused outright on any level above Q.
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Toast.makeText(OptionsActivity.this, "NOT SUPPORTED", Toast.LENGTH_SHORT).show();
                } else {
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // Write access is requested along with the microphone because the
                        // recorder's output path is on external storage.
                        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!hasPermissions(context, perms)) {
                            requestPermissions(perms, 11);
                            return;
                        }
                    }
                    startRecording();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The number must be exactly 10 characters; "98765", for example, gets the error
                // and nothing is saved.
                if (numberField.getText().length() != 10){
                    numberField.setError("Please enter valid mobile Number");
                } else {
                    SharedPreferences.Editor e = prefs.edit();
                    e.putString("name", nameField.getText().toString());
                    e.putString("number", numberField.getText().toString());
                    if (photoPath != null) {
                        e.putString("photo", photoPath).apply();
                    } else {
                        e.putString("photo", "").commit();
                    }
                    // Vibration and sound are always stored as on from this screen.
                    e.putBoolean("vibr", true);
                    e.putBoolean("soun", true);

                    e.commit();

                    // The call details are read back from preferences. "logg" and "light" are not
                    // written on this screen, so they take their stored value or default to true.
                    final CallInfo info = new CallInfo(prefs.getString("name", "Private number"), prefs.getString("number", ""), prefs.getString("photo", ""), prefs.getBoolean("soun", true), prefs.getBoolean("vibr", true), prefs.getBoolean("logg", true), prefs.getLong("time", 0), prefs.getBoolean("light", true));
                    // The next id comes from the stored counter; for example, a "lastf" of 4 gives
                    // 5 and the file "Call 5".
                    final int callId = prefs.getInt("lastf", 0) + 1;
                    prefs.edit().putInt("lastf", callId).apply();
                    try {
                        // The file is written to app-private storage under "Call " plus the id,
                        // and any exception while writing is swallowed.
                        FileOutputStream fos = context.openFileOutput("Call " + callId, Context.MODE_PRIVATE);
                        ObjectOutputStream os = new ObjectOutputStream(fos);
                        os.writeObject(info);
                        os.close();
                        fos.close();
                    } catch (Exception e1) {
                    }
                    // The delay is read in seconds from the value the spinner stored.
                    long delay = prefs.getLong("time", 0);
                    if (delay == 0) {
                        Intent in = new Intent(getApplicationContext(), CallActivity.class);
                        in.putExtra("call", callId);
                        navigator.launch(in);
                        finish();
                    } else {
                        if (delay == 10) {
                            Toast.makeText(OptionsActivity.this, "Call After 10 sec", Toast.LENGTH_LONG).show();

                            // Runs on a Handler created on the UI thread, with milliseconds equal
                            // to seconds × 1000 (10 → 10000). This screen stays open until the
                            // runnable launches the call and finishes it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(getApplicationContext(), CallActivity.class);
                                    in.putExtra("call", callId);
                                    navigator.launch(in);
                                    finish();
                                }
                            }, 10000);
                        } else if (delay == 30) {
                            Toast.makeText(OptionsActivity.this, "Call After 30 sec", Toast.LENGTH_LONG).show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(getApplicationContext(), CallActivity.class);
                                    in.putExtra("call", callId);
                                    navigator.launch(in);
                                    finish();
                                }
                            }, 30000);
                        } else if (delay == 60) {
                            Toast.makeText(OptionsActivity.this, "Call After 1 min", Toast.LENGTH_LONG).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(getApplicationContext(), CallActivity.class);
                                    in.putExtra("call", callId);
                                    navigator.launch(in);
                                    finish();
                                }
                            }, 60000);
                        } else if (delay == 300) {
                            Toast.makeText(OptionsActivity.this, "Call After 5 min", Toast.LENGTH_LONG).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(getApplicationContext(), CallActivity.class);
                                    in.putExtra("call", callId);
                                    navigator.launch(in);
                                    finish();
                                }
                            }, 300000);
                        } else if (delay == 600) {
                            Toast.makeText(OptionsActivity.this, "Call After 10 min", Toast.LENGTH_LONG).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(getApplicationContext(), CallActivity.class);
                                    in.putExtra("call", callId);
                                    navigator.launch(in);
                                    finish();
                                }
                            }, 600000);
                        } else {
                            // Any other value is used as the alarm trigger time for the call service.
                            Intent intent = new Intent(getApplicationContext(), Bmoes.class);
                            intent.putExtra("call", callId);
                            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
                            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                            // On M and later the alarm fires exactly even in idle mode, on KitKat
                            // and later it is exact, and older levels use the plain set call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
                            } else {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
                            }

                            // Sends the user to the home screen after the alarm is scheduled.
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        // Results are checked with hasPermissions against the requested names rather than with
        // grantResults. Code 11 leads to recording, 1 to the contact picker and 2 to the photo
        // picker.
        if (requestCode == 11) {
            if (hasPermissions(context, perms)) {
                startRecording();
            }
        }
        if (requestCode == 1) {
            if (hasPermissions(context, perms)) {
                pickContact();
            }
        } else if (requestCode == 2) {
            if (hasPermissions(context, perms)) {
                pickPhoto();
            }
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The picked contact comes back to onActivityResult under code 9, and a launch failure is
     * ignored.
     */
    public void pickContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 9);
        } catch (Exception ignored) {}
    }
    public void pickPhoto() {
        try {
            // Picks from external images, and the result returns under code 1, the same number
            // used for the contact permission request in the separate permission callback.
            Intent startImgSelect = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(startImgSelect, 1);
        } catch (Exception ignored) {

        }
    }
}

/*
 * Lets the user compose a post caption in one text box, with live counters for characters (limit
 * 2200) and hashtags (limit 30) that turn red when over the limit. The text watcher recomputes
 * both counters on every change, including changes made in code such as restoring or clearing the
 * text. The copy button puts an altered copy on the clipboard, shows an instructions dialog and,
 * if one has loaded, an interstitial ad. The save button stores the text in shared preferences,
 * which onCreate reads back at startup. Action-bar items insert a bullet, square or hash at the
 * cursor.
 */
package space.instagram.instaspace;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    Button btnCopy, btnDelete, btnSave;
    EditText edtCopy;
    ClipboardManager clipboardManager;
    ClipData clipData;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    private SharedPreferences savednotes;
    TextView symbolsCounterText, tagCounterText;
    /**
     * Attached only after onCreate has looked up the counter views it writes to.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Shows the length before the edit; onTextChanged, which runs for the same edit, then
            // overwrites it with the new length.
            int symCounter = s.length();
            symbolsCounterText.setText(String.valueOf(symCounter) + "/2200");
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int symCounter = s.length();
            symbolsCounterText.setText(String.valueOf(symCounter) + "/2200");
            if (symCounter > 2200) symbolsCounterText.setTextColor(Color.RED);
            else symbolsCounterText.setTextColor(Color.BLACK);

            String text = edtCopy.getText().toString();
            ArrayList<String> arrText = new ArrayList<>();
            // Reset the counter so it is correct when no hashtags are left
            tagCounterText.setText("0#");
            tagCounterText.setTextColor(Color.BLACK);
            // Tokens split on single spaces or newlines, so "a #x #y\n#z" gives a, #x, #y and #z,
            // and a count of 3#. "#x,#y" is one token and counts once, and a lone "#" counts as a
            // tag.
            for (String item : text.split(" |\n")) {
                if (item.startsWith("#")) {
                    System.out.println(item);
                    arrText.add(item);
                    // The label is rewritten for each tag found, so after the loop it holds the
                    // total; with no tags the reset value above remains.
                    int len = arrText.size();
                    tagCounterText.setText(String.valueOf(len) + "#");
                    if (len > 30) tagCounterText.setTextColor(Color.RED);
                    else tagCounterText.setTextColor(Color.BLACK);
                }
            }
        }

        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        edtCopy = findViewById(R.id.edit_text);
        btnCopy = findViewById(R.id.button2);
        btnDelete = findViewById(R.id.button3);
        btnSave = findViewById(R.id.buttonSave);
        symbolsCounterText = findViewById(R.id.symCounterText);
        tagCounterText = findViewById(R.id.hashCountText);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Added before the saved text is set below, so the counters already match the restored
        // caption at startup.
        edtCopy.addTextChangedListener(mTextEditorWatcher);

        savednotes = getSharedPreferences("notes", MODE_PRIVATE);
        // "tag" is the key saveNote writes; the literal default is used only until the first save.
        edtCopy.setText(savednotes.getString("tag", "\n \n \n  #instaspace #instaprobel"));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_bg));

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String textToBeCopy = edtCopy.getText().toString();
               // Put a blank Braille character (U+2800) before every line break
               textToBeCopy = textToBeCopy.replace("\n", "\u2800\n");
                // For "a\n\nb" the clip holds a, U+2800, newline, U+2800, newline, b, so the empty
                // middle line is no longer empty.
                clipData = ClipData.newPlainText("text", textToBeCopy);
                clipboardManager.setPrimaryClip(clipData);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.success)
                        .setMessage(R.string.instruction)
                        .setCancelable(false)
                        .setNegativeButton("OK!",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // The interstitial is requested once in onCreate; if it has not finished loading,
                // no ad is shown for this copy.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing goes through the watcher, which resets the counters to 0/2200 and 0#;
                // the stored note is left unchanged.
                edtCopy.setText("");
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is never saved, so this button can replace the stored caption but not
                // clear it.
                if (edtCopy.getText().length() > 0) {
                    saveNote(edtCopy.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtCopy.getWindowToken(), 0);
                    Toast.makeText(getApplicationContext(), getString(R.string.saved), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Keeps a single caption under key "tag", overwriting the previous one; commit writes
     * synchronously before the toast appears.
     */
    private void saveNote(String txt) {
        savednotes.getString(txt, null);
        SharedPreferences.Editor edit = savednotes.edit();
        edit.putString("tag", txt);
        edit.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Each of the three items inserts its marker at the selection start and returns true; selected
     * text is kept, not replaced, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId()== R.id.action_circle)
            {
                edtCopy.getText().insert(edtCopy.getSelectionStart(),"• ");
                return true;
            }
            if (item.getItemId()== R.id.action_tag)
            {
                edtCopy.getText().insert(edtCopy.getSelectionStart(),"#");
                return true;
            }
        if (item.getItemId()== R.id.action_square)
        {
            edtCopy.getText().insert(edtCopy.getSelectionStart(),"■ ");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
 }

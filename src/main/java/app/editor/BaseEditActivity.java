/*
 * Abstract edit-screen base that adds nothing to AppCompatActivity.
 */
package app.editor;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseEditActivity extends AppCompatActivity {}

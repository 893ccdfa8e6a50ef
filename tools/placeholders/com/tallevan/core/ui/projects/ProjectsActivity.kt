// Placeholder, built only while src/main/java's ProjectsActivity.kt is left out (tools/left-out.txt):
// the screen that MainActivity opens. Delete it once the real file compiles.
package com.tallevan.core.ui.projects

import androidx.appcompat.app.AppCompatActivity

class ProjectsActivity : AppCompatActivity()

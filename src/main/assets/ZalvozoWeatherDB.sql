CREATE TABLE location (_id INTEGER PRIMARY KEY AUTOINCREMENT, Id INTEGER, Ta_Id INTEGER, English TEXT, Hindi TEXT, Marathi TEXT, Punjabi TEXT,
  Tamil TEXT, Telugu TEXT, Bengali TEXT, Gujarati TEXT, Malayalam TEXT, Kannada TEXT, IS_WB_SEARCH INTEGER DEFAULT 0, Latitude TEXT, Longitude TEXT);
CREATE TABLE fav_location (Counter INTEGER PRIMARY KEY AUTOINCREMENT, _Id INTEGER, Forecast_Data TEXT, Data_Date TEXT, Location_Type TEXT);
CREATE TABLE notifications (_id INTEGER PRIMARY KEY AUTOINCREMENT, Notification_ID INTEGER, Message TEXT, Notification_Date TEXT);
CREATE TABLE geofence_alert (_id INTEGER PRIMARY KEY AUTOINCREMENT, alertIdentifier TEXT, heading TEXT, message TEXT, expiry TEXT, active TEXT);
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
INSERT INTO location (Id, Ta_Id, English, Hindi, Latitude, Longitude) VALUES
 (105989, 5989, 'Kohima Sadar,Kohima,Nagaland,India', 'कोहिमा सदर,कोहिमा,नागालैंड,भारत', '25.6701', '94.1077'),
 (103610, 3610, 'Dimapur Sadar,Dimapur,Nagaland,India', 'दीमापुर सदर,दीमापुर,नागालैंड,भारत', '25.9091', '93.7266'),
 (105990, 5990, 'Mokokchung Sadar,Mokokchung,Nagaland,India', 'मोकोकचुंग सदर,मोकोकचुंग,नागालैंड,भारत', '26.3220', '94.5130'),
 (105991, 5991, 'Wokha Sadar,Wokha,Nagaland,India', 'वोखा सदर,वोखा,नागालैंड,भारत', '26.0910', '94.2590'),
 (101001, 1001, 'Pune City,Pune,Maharashtra,India', 'पुणे शहर,पुणे,महाराष्ट्र,भारत', '18.5204', '73.8567'),
 (101002, 1002, 'Haveli,Pune,Maharashtra,India', 'हवेली,पुणे,महाराष्ट्र,भारत', '18.4800', '73.9000'),
 (101003, 1003, 'Mumbai City,Mumbai,Maharashtra,India', 'मुंबई शहर,मुंबई,महाराष्ट्र,भारत', '19.0760', '72.8777'),
 (102001, 2001, 'New Delhi,New Delhi,Delhi,India', 'नई दिल्ली,नई दिल्ली,दिल्ली,भारत', '28.6139', '77.2090');
UPDATE location SET Marathi = English, Punjabi = English, Tamil = English, Telugu = English, Bengali = English, Gujarati = English,
  Malayalam = English, Kannada = English;
PRAGMA user_version = 8;
